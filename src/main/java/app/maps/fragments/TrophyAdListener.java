/*
 * Relays native ad load failures of TrophyFragment: once its AdLoader is idle, the ads already
 * collected are inserted through TrophyFragment.insertNativeAds.
 */
package app.maps.fragments;

import com.google.android.gms.ads.AdListener;

public class TrophyAdListener extends AdListener {
    public final TrophyFragment fragment;

    public TrophyAdListener(TrophyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed request may be the last pending one, so ads already received are still
        // inserted.
        if (!fragment.adLoader.isLoading()) {
            TrophyFragment.insertNativeAds(fragment);
        }
    }
}
