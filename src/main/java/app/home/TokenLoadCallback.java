/*
 * Saves eight token strings from a loaded list into shared preferences, taking them from fixed
 * positions 16 through 23 and writing all of them with one commit.
 */
package app.home;

import com.ralsarex.topclasher.clashbaselayoutlink.tokens.token;

import app.core.CoreApplication;
import app.data.remote.TokensLoader;

import java.util.List;

public class TokenLoadCallback implements TokensLoader.TokensResultListener {
    public TokenLoadCallback(HomeFragment homeFragment)
    {
    }

    @Override
    public void onTokensLoaded(List<token> tokens) {
        // A null list writes nothing, so earlier stored values stay; a non-null list must hold at
        // least 24 entries for these positions.
        if (tokens != null) {
            CoreApplication.prefsEditor.putString("KEY_APP_ID", tokens.get(16).getToken());
            CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_ONE", tokens.get(17).getToken());
            CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_TWO", tokens.get(18).getToken());
            CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_THREE", tokens.get(19).getToken());
            CoreApplication.prefsEditor.putString("KEY_NATIVE_BANNER_ONE", tokens.get(20).getToken());
            CoreApplication.prefsEditor.putString("KEY_NATIVE_BANNER_TWO", tokens.get(21).getToken());
            CoreApplication.prefsEditor.putString("KEY_INTERSTITIAL_BANNER", tokens.get(22).getToken());
            CoreApplication.prefsEditor.putString("KEY_INTERSTITIAL_BANNER_NEW", tokens.get(23).getToken());


            // commit writes synchronously on the calling thread.
            CoreApplication.prefsEditor.commit();
        }
    }
}
