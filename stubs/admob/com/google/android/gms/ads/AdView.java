/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad: the banner stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing and never calls a listener, and it does not check that a size and ad unit id
     * were set, which the real AdView requires before it loads.
     */
    public void loadAd(AdRequest request) {
    }
}
