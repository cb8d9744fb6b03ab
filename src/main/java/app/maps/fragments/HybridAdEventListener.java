/*
 * Relays native ad load failures of HybridMapsFragment: once its AdLoader is idle, the ads already
 * collected in the fragment are inserted through insertNativeAds.
 */
package app.maps.fragments;

import com.google.android.gms.ads.AdListener;

public class HybridAdEventListener extends AdListener {
    public final HybridMapsFragment fragment;

    public HybridAdEventListener(HybridMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed request may be the last pending one, so ads already received are still
        // inserted.
        if (!fragment.adLoader.isLoading()) {
            HybridMapsFragment.insertNativeAds(fragment);
        }
    }
}
