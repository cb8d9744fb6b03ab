/*
 * Stand-in for Google Mobile Ads native ad formats (com.google.android.gms.ads.formats), which
 * are not served here. It holds only the members the app calls; no ad is ever made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
