/*
 * Shows the Funny maps for Constants.currentTownHall in an auto-fitting grid with no ads. The
 * repository cache is read first. When MapsLoader delivers its result, the maps are synced through
 * mapsRepository, read again and bound to a new MapListAdapter that holds the maps list directly.
 * Tapping a map opens Activity_map_details2 with that map. onResume copies per-map state from the
 * cache into the shown list while Constants.funnyMapsChanged is set. The RecyclerView, adapter and
 * layout manager are static and shared by all instances.
 */
package app.maps.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.MapItemTouchListener;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.MapsLoader;
import app.maps.adapter.MapListAdapter;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.Activity_map_details2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;

import java.util.List;

public class FunnyMapsFragment extends Fragment {
    public static RecyclerView mapsRecyclerView;
    public ProgressBar progressBar;
    public List<Maps> maps;

    /**
     * Bound straight to maps, so adapter positions equal indices in maps; the click handler relies
     * on this.
     */
    public static MapListAdapter mapsAdapter;
    /**
     * A set skipResume consumes one call. Otherwise the pending cache state is copied once, and
     * super.onResume() runs on every call.
     */
    @Override
    public void onResume() {
        if(skipResume){
            skipResume = false;
        }else {
            // The cast to Object keeps the reference comparison legal whatever type items is
            // declared with. The check passes only while the static adapter holds this instance's
            // maps list.
            if(Constants.funnyMapsChanged && mapsAdapter != null && mapsAdapter.items == (Object) maps) {
                ActivityVillageMaps2.setTabBadge(4,null);
                List<Maps> cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Funny", Constants.orderByMapDate, false);
                // State is matched by index, so the cache read must return at least maps.size()
                // rows in the same order.
                for (int i = 0; i < maps.size(); i++) {
                    maps.get(i).setIs_new(cachedMaps.get(i).getIs_new());
                    maps.get(i).setMap_votes(cachedMaps.get(i).getMap_votes());
                    maps.get(i).setLike(cachedMaps.get(i).getLike());
                    maps.get(i).setFavorite(cachedMaps.get(i).getFavorite());
                    maps.get(i).setMap_downloads(cachedMaps.get(i).getMap_downloads());
                    maps.get(i).setIs_viewed(cachedMaps.get(i).getIs_viewed());
                    maps.get(i).setIs_downloaded(cachedMaps.get(i).getIs_downloaded());
                    maps.get(i).setMap_viewers(cachedMaps.get(i).getMap_viewers());
                    // Each row can be notified at its own index because this list has no ad rows
                    // shifting positions.
                    mapsAdapter.notifyItemChanged(i);
                }
                Constants.funnyMapsChanged = false;
            }
        }
        super.onResume();
    }

    public FunnyMapsFragment() {
        // Required empty public constructor
    }
    /**
     * Cache read taken when the view is created and handed to syncMaps along with the loaded list.
     */
    public List<Maps> cachedMaps;
    /**
     * onCreateView sets this so that the onResume right after a new view is skipped; onMapsLoaded
     * fills that view instead.
     */
    public boolean skipResume;
    public static GridAutoFitLayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        skipResume = true;
        View rootView = inflater.inflate(R.layout.maplist_fragment, container, false);
        mapsRecyclerView = (RecyclerView) rootView.findViewById(R.id.maps_details_list);
        progressBar= (ProgressBar) rootView.findViewById(R.id.progress_wheel_news);
        cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Funny", Constants.orderByMapDate, false);
        maps=cachedMaps;
        Resources r = getResources();
        float px = r.getDimension(R.dimen.grid_item_width);
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Pixel width divided by density, then truncated by the cast: for example, 270 px at
        // density 1.5 gives 180.
        float dp = px / displayMetrics.density;
        int columnWidth= (int) dp;
        MapsLoader.MapsResultListener mapResultListener = new MapsLoader.MapsResultListener() {
            @Override
            public void onMapsLoaded(final List<Maps> jsonNetworkMaps) {
                //Instantiate a GridAutoFitLayoutManager using the column width calculated above
                layoutManager= new GridAutoFitLayoutManager(CoreApplication.appContext,columnWidth);
                mapsRecyclerView.setLayoutManager(layoutManager);
                mapsRecyclerView.setHasFixedSize(true);
                mapsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The progress bar is hidden here only when a loaded list arrived; a null result
                // keeps maps as the cached list.
                if(jsonNetworkMaps != null) {
                    progressBar.setVisibility(View.GONE);
                    maps = jsonNetworkMaps;
                }

                CoreApplication.mapsRepository.syncMaps(maps,cachedMaps,"Funny");
                // Read back after the sync with the last argument true; this list is shown and is
                // also what taps index into.
                maps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Funny", Constants.orderByMapDate, true);

                //Assign the MapListAdapter
                mapsAdapter= new MapListAdapter(CoreApplication.appContext, maps, layoutManager);
                mapsRecyclerView.setAdapter(mapsAdapter);
                // Badge count comes from newFunnyMapIds and is cleared when that is empty.
                if(Constants.newFunnyMapIds.size()!=0){
                    ActivityVillageMaps2.setTabBadge(4,""+Constants.newFunnyMapIds.size());
                }else {
                    ActivityVillageMaps2.setTabBadge(4,null);
                }
            }

        };

        MapsLoader jsonNetworkMapLoader = new MapsLoader(mapResultListener,
                progressBar,
                Constants.currentTownHall,
                "Funny",
                Constants.orderByMapDate);

        //Add an OnItemTouchListener to the RecyclerView
        mapsRecyclerView.addOnItemTouchListener(new MapItemTouchListener(CoreApplication.appContext, mapsRecyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent= new Intent(CoreApplication.appContext,Activity_map_details2.class);
                // maps is read at tap time, so the map comes from the list that onMapsLoaded
                // stored last, at the tapped position.
                intent.putExtra("selected_map",maps.get(position));
               FunnyMapsFragment.this.startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        mapsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A scroll with the first visible row below 20 always hides the button. Otherwise
                // a downward scroll hides it, and only an upward scroll from position 20 or later
                // shows it.
                if (layoutManager.findFirstVisibleItemPosition()<20) {
                    ActivityVillageMaps2.floatingButton.hide();
                }
                if  (dy > 0) {
                    // Scroll Down
                    if (ActivityVillageMaps2.floatingButton.isShown()) {
                        ActivityVillageMaps2.floatingButton.hide();
                    }
                }
                else if (dy < 0) {
                    // Scroll Up
                    if (!ActivityVillageMaps2.floatingButton.isShown()) {
                        if (layoutManager.findFirstVisibleItemPosition() >= 20) {
                            ActivityVillageMaps2.floatingButton.show();
                        }
                    }
                }
            }
        });
        return rootView;
    }
}
