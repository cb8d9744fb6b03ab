/*
 * Issues the token request on construction, with the action name "readTokenss" and no filter. The
 * call is saved in CoreApplication.tokensCall and enqueued with a TokensCallback that reports to
 * the given listener.
 */
package app.data.remote;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.tokens.token;

import java.util.List;

public class TokensLoader {

    /**
     * Called once per request on either outcome, so a null list is the only sign of failure.
     */
    public interface TokensResultListener {
        /**
         * Notifies listener when tokens data is loaded
         * @param tokens_List loaded list of tokens from API, or null on failure
         */
        void onTokensLoaded(List<token> tokens_List);
    }



    public TokensLoader(TokensResultListener listener) {
        CoreApplication.tokensCall = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getTokens("http://www.layouts-server.example/service-api.php/", "readTokenss");
        CoreApplication.tokensCall.enqueue(new TokensCallback(this, listener));
    }
}
