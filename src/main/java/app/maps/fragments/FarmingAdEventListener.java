/*
 * Relays native ad load failures of FarmingMapsFragment: once its AdLoader is idle, the ads
 * already collected in the fragment are inserted through insertNativeAds.
 */
package app.maps.fragments;

import com.google.android.gms.ads.AdListener;

public class FarmingAdEventListener extends AdListener {
    public final FarmingMapsFragment fragment;

    public FarmingAdEventListener(FarmingMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed request may be the last pending one, so ads already received are still
        // inserted.
        if (!fragment.adLoader.isLoading()) {
            FarmingMapsFragment.insertNativeAds(fragment);
        }
    }
}
