/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
