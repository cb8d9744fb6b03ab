/*
 * Shows the "Troops" units in a grid. It first reads the cached rows from the units database, then
 * starts a UnitsLoader for "Troops". When the loader responds, the RecyclerView is configured and
 * the new list, or the cached one if the loader gave null, is saved against the earlier snapshot.
 * The rows are then reread sorted by unit_date ascending and shown through a new UnitsAdapter. A
 * tap on a row with a non-empty link opens that link with ACTION_VIEW.
 */
package app.ui.units;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.ralsarex.topclasher.clashbaselayoutlink.units.Units;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsAdapter;

import java.util.List;

import app.MapItemTouchListener;
import app.core.CoreApplication;
import app.data.remote.UnitsLoader;

public class TroopsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.base_layout, viewGroup, false);
        recyclerView = inflate.findViewById(R.id.recyclerview);
        progressBar = inflate.findViewById(R.id.progressBar);
        TextView emptyText = inflate.findViewById(R.id.textInfo);
        this.previousUnits = CoreApplication.unitsDatabase.getUnitsList("Troops", " ORDER BY unit_date ASC");
        // Units equals the snapshot until a non-null result arrives, so a failed load still writes
        // and shows the cached rows.
        this.units = this.previousUnits;
        // Grid column width converted from pixels to dp
        final int columnWidth = (int) (this.getResources().getDimension(R.dimen.column_width) / this.getResources().getDisplayMetrics().density);
        new UnitsLoader(new UnitsLoader.UnitsResultListener() {
            @Override
            public void onUnitsLoaded(List<Units> list) {
                // The grid setup happens only in the callback, so the view is blank until loading
                // completes.
                TroopsFragment.this.layoutManager = new GridAutoFitLayoutManager(CoreApplication.appContext, columnWidth);
                recyclerView.setLayoutManager(TroopsFragment.this.layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                if (list != null) {
                    units = list;
                }
                // Both the chosen list and the earlier snapshot go to the database helper before
                // the list is read again.
                CoreApplication.unitsDatabase.insert_update_units_list(TroopsFragment.this.units, previousUnits);
                // After the reread, the field and the adapter hold the same ordered list, so
                // position i in the tap handler names the tapped row.
                units = CoreApplication.unitsDatabase.getUnitsList("Troops", " ORDER BY unit_date ASC");
                unitsAdapter = new UnitsAdapter(CoreApplication.appContext, units);
                recyclerView.setAdapter(unitsAdapter);
            }
        }, progressBar, "Troops", " ORDER BY unit_date ASC");
        // Registered at creation time, before any adapter exists.
        recyclerView.addOnItemTouchListener(new MapItemTouchListener(CoreApplication.appContext, recyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int i) {
                // Rows whose link is an empty string do not start any activity.
                if (TroopsFragment.this.units.get(i).getUnit_link_site().length() > 0) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(TroopsFragment.this.units.get(i).getUnit_link_site()));
                    TroopsFragment.this.startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int i) {
            }
        }));
        return inflate;
    }

    /**
     * Each instance keeps its own fields. Its onCreateView and its load result replace them with
     * the newest objects.
     */
    public GridAutoFitLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public List<Units> units;
    public List<Units> previousUnits;
    public UnitsAdapter unitsAdapter;
}
