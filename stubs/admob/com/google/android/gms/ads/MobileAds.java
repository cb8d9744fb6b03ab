/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, whereas the real call starts the SDK with that app id before any ad loads.
     */
    public static void initialize(Context context, String appId) {
    }
}
