/*
 * Delivers the unit list of a units request to UnitsResultListener. It hides the optional progress
 * bar first in every case, so the spinner is gone before the listener runs. A success passes the
 * list from the body; an error status or a transport failure passes null.
 */
package app.data.remote;

import android.view.View;
import android.widget.ProgressBar;

import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitsCallback implements Callback<UnitsList> {

    public final UnitsLoader.UnitsResultListener listener;
    public final ProgressBar progressBar;
    /**
     * The loader parameter is not stored.
     */
    public UnitsCallback(UnitsLoader loader, ProgressBar progressBar, UnitsLoader.UnitsResultListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    public void onResponse(Call<UnitsList> call, Response<UnitsList> response) {

        if(progressBar!=null) {
            progressBar.setVisibility(View.GONE);
        }


        if(response.isSuccessful()) {

            listener.onUnitsLoaded(response.body().getUnitsList());
        } else {
            listener.onUnitsLoaded(null);
        }

    }

    public void onFailure(Call<UnitsList> call, Throwable t) {

        if(progressBar!=null) {
            progressBar.setVisibility(View.GONE);
        }
        listener.onUnitsLoaded(null);

    }
}
