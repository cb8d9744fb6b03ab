/*
 * On a failed ad request, inserts the native ads that did arrive once no request is still loading,
 * so partial failures still place successful ads.
 */
package app.builderbase.ui;

import com.google.android.gms.ads.AdListener;

@SuppressWarnings("ALL")
public class FragmentAdListener extends AdListener {
    public final BuilderBaseMapsFragment fragment;

    public FragmentAdListener(BuilderBaseMapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!fragment.adLoader.isLoading()) {
            BuilderBaseMapsFragment.insertNativeAds(fragment);
        }
    }
}
