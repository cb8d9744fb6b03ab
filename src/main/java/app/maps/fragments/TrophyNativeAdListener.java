/*
 * Collects each native ad loaded for TrophyFragment into its nativeAds, and after the fragment's
 * AdLoader finishes loading, inserts all of them into the grid at once through insertNativeAds.
 */
package app.maps.fragments;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TrophyNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final TrophyFragment fragment;

    public TrophyNativeAdListener(TrophyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        fragment.nativeAds.add(ad);
        if (!fragment.adLoader.isLoading()) {
            TrophyFragment.insertNativeAds(fragment);
        }
    }
}
