/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
