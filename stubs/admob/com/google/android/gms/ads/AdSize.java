/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * These constants carry no width or height, unlike the real AdSize constants, which hold fixed
     * banner dimensions.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
