/*
 * Receives each native ad from HybridMapsFragment's AdLoader and adds it to the fragment's
 * nativeAds. Once loading is over it triggers the fragment's insertion. HybridAdEventListener
 * covers the case where the last request fails.
 */
package app.maps.fragments;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class HybridNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final HybridMapsFragment fragment;

    public HybridNativeAdListener(HybridMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The ad is stored before the check, so the last ad is already in the list that the
        // insertion reads.
        fragment.nativeAds.add(ad);
        // Each ad is stored as it arrives. Insertion waits until the loader no longer reports
        // loading, so it happens in one batch.
        if (!fragment.adLoader.isLoading()) {
            HybridMapsFragment.insertNativeAds(fragment);
        }
    }
}
