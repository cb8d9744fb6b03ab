package app.data.remote;

import app.home.UpdateCheckCallback;
import app.update.UpdateConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateVersionCallback implements Callback<UpdateConfig> {

    public final UpdateVersionLoader.UpdateVersionResultListener listener;

    public UpdateVersionCallback(UpdateVersionLoader clansList, UpdateVersionLoader.UpdateVersionResultListener listener) {
        this.listener = listener;
    }

    public void onResponse(Call<UpdateConfig> call, Response<UpdateConfig> response) {

        if(response.isSuccessful()) {
            ((UpdateCheckCallback) listener).onUpdateVersionsLoaded(response.body().updateVersions);
        } else {
            ((UpdateCheckCallback) listener).onUpdateVersionsLoaded(null);
        }

    }

    public void onFailure(Call<UpdateConfig> call, Throwable t) {
        ((UpdateCheckCallback) listener).onUpdateVersionsLoaded(null);
    }
}
