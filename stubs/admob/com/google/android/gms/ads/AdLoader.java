/*
 * Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which is not served here.
 * It holds only the members the app calls and serves no ad: a load ends in onAdFailedToLoad and
 * isLoading() is false once the load is done.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener adListener;
    private boolean loading;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request and maxNumberOfAds are ignored, whereas the real loader asks for up to that many
     * ads. Failure is posted to the main looper, so in a Robolectric test it arrives only once
     * that looper runs.
     */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private AdListener adListener;

        /**
         * The context and ad unit id are dropped, unlike the real builder, which keeps them for
         * the load.
         */
        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is discarded, so no native ad ever reaches the app, whereas the real
         * builder calls it for each ad that loads.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
