/*
 * Turns the result of a map-list request into one onMapsLoaded call. The listener gets the map
 * list when the server answers with a success status and a body, and null otherwise. The progress
 * bar is hidden only on the failure path; on a received response it is left as it is.
 */
package app.data.remote;

import android.view.View;
import android.widget.ProgressBar;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.MapsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsCallback implements Callback<MapsList> {
    public final MapsLoader.MapsResultListener listener;
    public final ProgressBar progressBar;

    /**
     * The loader argument is not stored. Only the progress bar, which may be null, and the
     * listener are kept.
     */
    public MapsCallback(MapsLoader loader, ProgressBar progressBar, MapsLoader.MapsResultListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MapsList> call, Response<MapsList> response) {
        // A non-2xx status and an empty body both report null, so listeners must treat null as "no
        // data".
        if (response.isSuccessful()) {
            MapsList body = response.body();
            if (body != null) {
                listener.onMapsLoaded(body.getMapsList());
            } else {
                listener.onMapsLoaded(null);
            }
        } else {
            listener.onMapsLoaded(null);
        }

    }

    @Override
    public void onFailure(Call<MapsList> call, Throwable t) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.listener.onMapsLoaded(null);

    }
}
