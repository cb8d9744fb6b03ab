package app.builderbase.ui;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

@SuppressWarnings("ALL")
public class BuilderhallNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BuilderBaseMapsFragment activity;

    public BuilderhallNativeAdListener(BuilderBaseMapsFragment activity)
    {
        this.activity = activity;
    }
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.nativeAds.add(unifiedNativeAd);

        // Ads are collected one by one. Insertion waits until the loader has nothing pending, so
        // every ad is placed in one pass.
        if(!activity.adLoader.isLoading()){
            BuilderBaseMapsFragment.insertNativeAds(activity);
        }
    }
}
