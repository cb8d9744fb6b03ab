/*
 * Shows the home maps from the repository in an auto-fitting grid and opens a details screen for a
 * tapped map. The grid's picture size is derived from a pixel dimension. The same maps list feeds
 * both the adapter and the click handler, so a tapped position indexes that list directly.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.Activity_map_details2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;

import app.MapItemTouchListener;
import app.maps.adapter.MapListAdapter;
import app.core.CoreApplication;

import java.util.List;

public class VillageMapsFragment extends Fragment {

    public RecyclerView recyclerView;
    public MapListAdapter adapter;
    public GridAutoFitLayoutManager layoutManager;
    public List<Maps> maps;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.maps_home_fragment, container, false);
        // Each time the view is created, the static selectedTab is set to 1.
        ActivityVillageMaps2.selectedTab =1;
        recyclerView = view.findViewById(R.id.mapsRecyclerview);
        maps = CoreApplication.mapsRepository.getHomeMaps();

        //implementing grid and recycler view
        int picsPerRow = (int) (VillageMapsFragment.this.getResources().getDimension(R.dimen.recyler_recyler_picture_size) / VillageMapsFragment.this.getResources().getDisplayMetrics().density);
        // picsPerRow converts the picture size from pixels to dp, for example 240 px at density
        // 2.0 gives 120.
        layoutManager = new GridAutoFitLayoutManager(CoreApplication.appContext, picsPerRow);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Up to 20 off-screen item views are kept before they go back to the recycled pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        //show maps in adapter and layout
        adapter = new MapListAdapter(CoreApplication.appContext, maps ,layoutManager);
        recyclerView.setAdapter(adapter);

        //implementing onclicklistener for all items
        recyclerView.addOnItemTouchListener(new MapItemTouchListener(CoreApplication.appContext, recyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent i = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                // putExtra accepts the map only because Maps is Serializable or Parcelable, so
                // that type must stay one of them.
                i.putExtra("selected_map", maps.get(position));
                VillageMapsFragment.this.startActivity(i);
            }

            // Long presses are received but do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;

    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
