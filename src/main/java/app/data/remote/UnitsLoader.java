/*
 * Builds the filter for the unit query and starts the request from the constructor. The call is
 * stored in CoreApplication.unitsCall and enqueued with a UnitsCallback.
 */
package app.data.remote;

import android.widget.ProgressBar;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.units.Units;

import java.util.List;

public class UnitsLoader {


    public interface UnitsResultListener {
        /**
         * Notifies listener when data loded
         * @param army_units_List loaded list of units from API, or null on failure
         */
        void onUnitsLoaded(List<Units> army_units_List);
    }

    public UnitsLoader(UnitsResultListener listener, ProgressBar progressBar, String unitsGroup, String selectedFilter) {
        String filter;


            // selectedFilter is appended straight after the closing quote, so it must start with a
            // space or be empty. For example, group "air" with " ORDER BY x" gives " WHERE
            // unit_subset LIKE 'air' ORDER BY x".
            filter = " WHERE unit_subset LIKE '" + unitsGroup + "'" + selectedFilter;

        CoreApplication.unitsCall = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getUnits("http://www.layouts-server.example/service-api.php/", "readUnits", filter);


        CoreApplication.unitsCall.enqueue(new UnitsCallback(this, progressBar, listener));
    }
}
