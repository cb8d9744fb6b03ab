/*
 * Lists the stored units of the Builder_Base_Army_Buildings subset in a grid, where a tap on an
 * item opens its web link. The view is inflated and the stored rows are read first; UnitsLoader is
 * then given a callback that sets up the grid, writes the result to the database and attaches an
 * adapter over a fresh read. The tap listener and that callback share the units field, so a tap
 * uses the list most recently assigned.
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

import app.MapItemTouchListener;
import app.core.CoreApplication;
import app.data.remote.UnitsLoader;

import java.util.List;

public class BuilderBaseArmyBuildingsFragment extends Fragment {
    /**
     * Each instance of this fragment keeps its own three fields, so a late load result goes to the
     * view that started it.
     */
    public UnitsAdapter adapter;
    public GridAutoFitLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Snapshot of the stored rows taken before loading, later handed to insert_update_units_list
     * next to the loaded list.
     */
    public List<Units> initialUnits;
    public ProgressBar progressBar;
    public List<Units> units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.units_use, container, false);
        recyclerView = v.findViewById(R.id.recyclerview10822);
        progressBar = v.findViewById(R.id.progressBar10822);
        TextView tv = v.findViewById(R.id.tv10823);

        // Uses the same subset and ascending unit_date order as the loader call and the later
        // re-read.
        initialUnits = CoreApplication.unitsDatabase.getUnitsList("Builder_Base_Army_Buildings", " ORDER BY unit_date ASC");
        units = initialUnits;

        // The dimension is in pixels, so dividing by density yields dp; for example, 360 px at
        // density 3.0 gives 120.
        final int columnWidth = (int) (getResources().getDimension(R.dimen.recycler_column_width) / getResources().getDisplayMetrics().density);

        // load the units, store them in the database and show the stored list
        new UnitsLoader(new UnitsLoader.UnitsResultListener() {
            @Override
            public void onUnitsLoaded(final List<Units> list) {
                // The grid has no layout manager or adapter until this callback runs, so nothing
                // is listed before then.
                layoutManager = new GridAutoFitLayoutManager(CoreApplication.appContext, columnWidth);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // When the loader reports null, the stored rows stand in as the list to write.
                if (list != null) {
                    units = list;
                }
                CoreApplication.unitsDatabase.insert_update_units_list(units, initialUnits);
                // The adapter is built from this re-read, not from the loader's list.
                units = CoreApplication.unitsDatabase.getUnitsList("Builder_Base_Army_Buildings", " ORDER BY unit_date ASC");
                adapter = new UnitsAdapter(CoreApplication.appContext, units);
                recyclerView.setAdapter(adapter);
            }
        }, progressBar, "Builder_Base_Army_Buildings", " ORDER BY unit_date ASC");

        recyclerView.addOnItemTouchListener(new MapItemTouchListener(CoreApplication.appContext, recyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String url = units.get(position).getUnit_link_site();
                // Empty links are skipped, so no view intent is started for them.
                if (url.length() > 0) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(units.get(position).getUnit_link_site())));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return v;
    }
}
