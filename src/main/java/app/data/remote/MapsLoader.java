package app.data.remote;

import android.widget.ProgressBar;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import java.util.List;

public class MapsLoader {

    public MapsLoader(MapsResultListener listener, ProgressBar progressBar, int townHall, String builderHall, String layoutFilter) {
        String filter;

        if(builderHall != null)
        {
            filter = " WHERE map_layout LIKE '"+builderHall+"' AND map_townhall = "+
                    townHall+layoutFilter;
        } else {
            filter = " WHERE map_townhall = "+
                    townHall+ " AND map_layout NOT LIKE 'builderbase'";
        }


        CoreApplication.mapsCache = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getMapList("http://www.layouts-server.example/service-api.php/", "readVillageMaps", filter);
        CoreApplication.mapsCache.enqueue(new MapsCallback(this, progressBar, listener));
    }



    public interface MapsResultListener {
        /**
         * Notifies listener to FragmentMaps data loding
         * @param townhallMapsList loaded list of FragmentMaps from API
         */
        void onMapsLoaded(List<Maps> townhallMapsList);
    }

}
