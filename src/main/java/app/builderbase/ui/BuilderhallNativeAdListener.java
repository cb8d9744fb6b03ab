/*
 * Collects each native ad the fragment's loader delivers into its nativeAds list, and once the
 * loader reports no request still loading, splices the collected ads into the fragment's item
 * list.
 */
package app.builderbase.ui;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

@SuppressWarnings("ALL")
public class BuilderhallNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BuilderBaseMapsFragment fragment;

    public BuilderhallNativeAdListener(BuilderBaseMapsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        fragment.nativeAds.add(unifiedNativeAd);

        if(!fragment.adLoader.isLoading()){
            BuilderBaseMapsFragment.insertNativeAds(fragment);
        }
    }
}
