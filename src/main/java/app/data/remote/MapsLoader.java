/*
 * Builds a WHERE clause for the map query from the town hall level and the layout, then starts the
 * request from the constructor. Creating the object is what issues the request. The Retrofit call
 * is stored in CoreApplication.mapsCall and enqueued with a MapsCallback, which reports back
 * through MapsResultListener.
 */
package app.data.remote;

import android.widget.ProgressBar;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import java.util.List;

public class MapsLoader {

    public MapsLoader(MapsResultListener listener, ProgressBar progressBar, int hall, String layout, String order) {
        String filter;

        // With a layout, the clause matches the layout and the hall and then appends order
        // verbatim, so order must start with a space. For example, hall 9, layout "war" and order
        // " ORDER BY x" give " WHERE map_layout LIKE 'war' AND map_townhall = 9 ORDER BY x".
        // Without a layout, order is ignored and builder-base layouts are excluded.
        if(layout != null)
        {
            filter = " WHERE map_layout LIKE '"+layout+"' AND map_townhall = "+
                    hall+order;
        } else {
            filter = " WHERE map_townhall = "+
                    hall+ " AND map_layout NOT LIKE 'builderbase'";
        }


        // Each new request overwrites the shared field, so only the latest map call stays
        // reachable there.
        CoreApplication.mapsCall = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getMapList("http://www.layouts-server.example/service-api.php/", "readVillageMaps", filter);
        CoreApplication.mapsCall.enqueue(new MapsCallback(this, progressBar, listener));
    }



    public interface MapsResultListener {
        /**
         * Notifies listener to FragmentMaps data loding
         * @param townhallMapsList loaded list of FragmentMaps from API
         */
        void onMapsLoaded(List<Maps> townhallMapsList);
    }

}
