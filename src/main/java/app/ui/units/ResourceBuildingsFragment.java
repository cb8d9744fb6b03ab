/*
 * Shows one unit category as a tappable grid. onCreateView reads the "Resource_Buildings" rows
 * from the local database in ascending unit_date order, then hands UnitsLoader a result listener.
 * When the listener fires, it sets up the grid, writes the delivered list back against that first
 * read, re-reads the category and binds a new UnitsAdapter. The click handler reads the same units
 * field that the callback updates.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.MapItemTouchListener;
import app.core.CoreApplication;
import app.data.remote.UnitsLoader;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.ralsarex.topclasher.clashbaselayoutlink.units.Units;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsAdapter;

import java.util.List;

public class ResourceBuildingsFragment extends Fragment {

    /**
     * Starts as the local read, is replaced by the delivered list, and finally holds the re-read
     * list that the adapter shows.
     */
    public List<Units> units;
    public List<Units> loadedUnits;
    public ProgressBar progressBar;
    /**
     * Each instance keeps its own, so a late load result goes to the view that started it.
     */
    public RecyclerView recyclerView;
    public UnitsAdapter adapter;
    public GridAutoFitLayoutManager layoutManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layoutView = inflater.inflate(R.layout.base_layout, container, false);
        recyclerView = layoutView.findViewById(R.id.recyclerview);
        progressBar = layoutView.findViewById(R.id.progressBar);
        TextView textViewInfo = layoutView.findViewById(R.id.textInfo);

        loadedUnits = CoreApplication.unitsDatabase.getUnitsList("Resource_Buildings", " ORDER BY unit_date ASC");
        units = loadedUnits;

        // Dividing the pixel dimension by density gives dp, and the cast truncates it; for
        // example, a 120dp resource at density 2.0 yields 240 / 2.0 = 120.
        int mColumnWidth =  (int) (getResources().getDimension(R.dimen.column_width) / getResources().getDisplayMetrics().density);

        UnitsLoader.UnitsResultListener resultListener = new UnitsLoader.UnitsResultListener() {
            @Override
            public void onUnitsLoaded(List<Units> units_list) {
                // The layout manager and adapter are attached only here, so the grid stays empty
                // until the loader calls back.
                layoutManager = new GridAutoFitLayoutManager(CoreApplication.appContext, mColumnWidth);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // A null result leaves units unchanged, so on a first callback both arguments of
                // the write below are the same local list.
                if(units_list != null) {
                    units = units_list;
                }
                // Merge the loaded list into the local database, then reload it in date order
                CoreApplication.unitsDatabase.insert_update_units_list(units, loadedUnits);
                // The grid shows the database contents after the write, in unit_date order, rather
                // than the delivered list as received.
                units = CoreApplication.unitsDatabase.getUnitsList("Resource_Buildings", " ORDER BY unit_date ASC");
                adapter = new UnitsAdapter(CoreApplication.appContext, units);
                recyclerView.setAdapter(adapter);
            }
        };
        UnitsLoader unitsLoader = new UnitsLoader(resultListener, progressBar,"Resource_Buildings" , " ORDER BY unit_date ASC");

        // Positions are looked up in the units field at tap time, so they follow whichever list
        // the callback last bound.
        recyclerView.addOnItemTouchListener(new MapItemTouchListener(CoreApplication.appContext, recyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // An empty link opens nothing; any other value is parsed as a URI and sent as an
                // ACTION_VIEW intent.
                if(units.get(position).getUnit_link_site().length() > 0) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((units.get(position).getUnit_link_site())));
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return layoutView;
    }
}
