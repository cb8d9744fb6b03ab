/*
 * Fetches village maps much like MapsLoader, but keeps the Retrofit call in its own public field
 * rather than the shared CoreApplication one. The result is handled in an anonymous callback,
 * which hides the optional progress bar on every outcome before notifying the listener. Callers
 * therefore get exactly one onMapsLoaded call per request, with the list or null. The context
 * argument is not used.
 */
package app.data.remote;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.MapsList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VillageMapsLoader {
    /**
     * Holds the enqueued call so its owner can cancel it or check its state. It is set in the
     * constructor and never cleared here.
     */
    public Call<MapsList> call;

    public interface VillageMapsListener {
        /**
         * Notifies listener to FragmentMaps data loding
         * @param townhallMapsList loaded list of FragmentMaps from API
         */
        void onMapsLoaded(List<Maps> townhallMapsList);
    }

    /**
     * listener and progressBar are final so the anonymous callback can capture them.
     */
    public VillageMapsLoader( final VillageMapsListener listener, Context context, final ProgressBar progressBar, int hall, String layout, String order) {
        // Starts empty, so when layout is null no WHERE clause is sent at all. In that case hall
        // and order have no effect and every map is requested, whereas MapsLoader still filters by
        // hall.
        String filter = "";

        ClashMapsApi mapsCalls =  RetrofitClient.getInstance()
                .create(ClashMapsApi.class);

        if(layout != null)
        {
            // order is joined directly after the hall number. For hall 10 and order " ORDER BY x",
            // the clause ends "map_townhall = 10 ORDER BY x".
            filter = " WHERE map_layout LIKE '"+layout+"' AND map_townhall = "+
                    hall+order;
        }
        this.call = mapsCalls.getMapList("http://www.layouts-server.example/service-api.php/", "readVillageMaps", filter);

        this.call.enqueue(new Callback<MapsList>() {
            /**
             * Invoked for a received HTTP response.
             *
             * <p>Note: An HTTP response may still indicate an application-level failure such as an HTTP 404 or 500.
             * Call {@link Response#isSuccessful()} to determine if the response indicates success.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call<MapsList> call, Response<MapsList> response) {

                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }



                // A success with an empty body is reported the same way as an error status, as a
                // null list.
                if(response.isSuccessful()) {
                    MapsList mapsList = response.body();
                    if(mapsList != null) {
                        listener.onMapsLoaded(mapsList.getMapsList());
                    } else {
                        listener.onMapsLoaded(null);
                    }
                } else {
                    listener.onMapsLoaded(null);
                }
            }

            /**
             * Invoked when a network exception occurred talking to the server or when an unexpected
             * exception occurred creating the request or processing the response.
             *
             * @param call
             * @param t
             */
            @Override
            public void onFailure(Call<MapsList> call, Throwable t) {
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Listeners cannot tell a transport failure from an error status, because both
                // arrive as null.
                listener.onMapsLoaded(null);
            }
        });


    }
}
