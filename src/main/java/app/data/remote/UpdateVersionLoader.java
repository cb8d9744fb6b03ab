package app.data.remote;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

public class UpdateVersionLoader {

    public interface UpdateVersionResultListener {
    }


    public UpdateVersionLoader(UpdateVersionResultListener listener) {
        CoreApplication.clansCache = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getServerInfo("http://www.layouts-server.example/service-api.php/", "readUpdate_version");


        CoreApplication.clansCache.enqueue(new UpdateVersionCallback(this, listener));
    }
}
