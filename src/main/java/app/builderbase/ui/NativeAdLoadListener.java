/*
 * Adds each delivered native ad to the fragment's nativeAds list, and inserts the collected ads
 * into its item list after the final request ends.
 */
package app.builderbase.ui;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

@SuppressWarnings("ALL")
public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BuilderBaseMapsFragment fragment;

    public NativeAdLoadListener(BuilderBaseMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        fragment.nativeAds.add(unifiedNativeAd);

        // Waiting until loading stops lets insertNativeAds place every ad in one pass.
        if(!fragment.adLoader.isLoading()){
            BuilderBaseMapsFragment.insertNativeAds(fragment);
        }
    }
}
