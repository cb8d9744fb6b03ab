/*
 * Receives each native ad from FarmingMapsFragment's AdLoader and adds it to the fragment's
 * nativeAds. Once loading is over it triggers the fragment's insertion. FarmingAdEventListener
 * covers the case where the last request fails.
 */
package app.maps.fragments;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class FarmingNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final FarmingMapsFragment fragment;

    public FarmingNativeAdListener(FarmingMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The ad is stored before the check, so the last ad is already in the list that the
        // insertion reads.
        fragment.nativeAds.add(ad);
        // Ads are collected one by one and inserted together only once the loader reports nothing
        // still loading.
        if (!fragment.adLoader.isLoading()) {
            FarmingMapsFragment.insertNativeAds(fragment);
        }
    }
}
