/*
 * Receives each native ad loaded for MapsFragment and keeps it in the fragment's nativeAds; once
 * the fragment's AdLoader stops loading, the whole batch goes into the grid through
 * insertNativeAds.
 */
package app.maps.fragments;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MapsNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MapsFragment fragment;

    public MapsNativeAdListener(MapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        fragment.nativeAds.add(ad);
        if (!fragment.adLoader.isLoading()) {
            MapsFragment.insertNativeAds(fragment);
        }
    }
}
