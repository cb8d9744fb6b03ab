/*
 * Passes the updateVersions field of a successful UpdateConfig body to the listener, or null for
 * an error status or a failure. It has no progress bar and only relays data.
 */
package app.data.remote;

import app.update.UpdateConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateVersionCallback implements Callback<UpdateConfig> {

    public final UpdateVersionLoader.UpdateVersionResultListener listener;

    /**
     * The loader argument is not kept.
     */
    public UpdateVersionCallback(UpdateVersionLoader loader, UpdateVersionLoader.UpdateVersionResultListener listener) {
        this.listener = listener;
    }

    public void onResponse(Call<UpdateConfig> call, Response<UpdateConfig> response) {

        if(response.isSuccessful()) {
            listener.onUpdateVersionsLoaded(response.body().updateVersions);
        } else {
            listener.onUpdateVersionsLoaded(null);
        }

    }

    public void onFailure(Call<UpdateConfig> call, Throwable t) {
        listener.onUpdateVersionsLoaded(null);
    }
}
