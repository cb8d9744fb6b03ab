/*
 * Hands the token list of a successful response to TokensResultListener. It passes null for an
 * error status or a failed request, and it touches no progress bar.
 */
package app.data.remote;

import com.ralsarex.topclasher.clashbaselayoutlink.tokens.tokens_List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokensCallback implements Callback<tokens_List> {

    public final TokensLoader.TokensResultListener listener;


    /**
     * The loader is accepted but not stored.
     */
    public TokensCallback(TokensLoader loader, TokensLoader.TokensResultListener listener) {
        this.listener = listener;

    }

    public void onResponse(Call<tokens_List> call, Response<tokens_List> response) {

        if(response.isSuccessful()) {
            this.listener.onTokensLoaded(response.body().getTokensList());
        } else {
            this.listener.onTokensLoaded(null);
        }

    }

    public void onFailure(Call<tokens_List> call, Throwable t) {

        this.listener.onTokensLoaded(null);

    }
}
