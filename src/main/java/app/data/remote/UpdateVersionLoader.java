/*
 * Requests the server's update-version records as soon as it is constructed. The call is kept in
 * CoreApplication.updateVersionCall and enqueued with an UpdateVersionCallback.
 */
package app.data.remote;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.update_version.update_version;

import java.util.List;

public class UpdateVersionLoader {

    /**
     * Receives the loaded list or null, once per request.
     */
    public interface UpdateVersionResultListener {
        void onUpdateVersionsLoaded(List<update_version> loadedUpdateVersions);
    }


    public UpdateVersionLoader(UpdateVersionResultListener listener) {
        CoreApplication.updateVersionCall = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getServerInfo("http://www.layouts-server.example/service-api.php/", "readUpdate_version");


        CoreApplication.updateVersionCall.enqueue(new UpdateVersionCallback(this, listener));
    }
}
