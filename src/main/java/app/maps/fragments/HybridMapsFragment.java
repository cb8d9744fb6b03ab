/*
 * Shows the Hybrid maps for Constants.currentTownHall in an auto-fitting grid with native ads
 * mixed in. The cached list is read when the view is created. A MapsLoader result then drives a
 * sync through mapsRepository and a fresh read, the rows are copied into items and a new
 * MapsAdapter is bound to them, after which ads are requested. insertNativeAds places nativeAds
 * into items at evenly spread positions. onResume later refreshes per-map state from the cache
 * while Constants.hybridMapsChanged is set. The RecyclerView, adapter, layout manager and adCount
 * are static fields shared by all instances.
 */
package app.maps.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.MapsLoader;
import app.maps.adapter.MapsAdapter;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class HybridMapsFragment extends Fragment {
    /**
     * Static, so each new view from any instance overwrites it, and the scroll listener reads the
     * static layoutManager that goes with it.
     */
    public static RecyclerView mapsRecyclerView;
    public ProgressBar progressBar;
    public List<Maps> maps;

    public AdLoader adLoader;
    /**
     * Adapter rows: the Maps objects first, then ads inserted among them, so a map's row position
     * can be larger than its index in maps.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Ads waiting to be placed by insertNativeAds, which reads the list without emptying it.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static MapsAdapter mapsAdapter;
    /**
     * A set skipResume swallows exactly one call and clears itself; super.onResume() runs on every call.
     */
    @Override
    public void onResume() {
        if(skipResume){
            skipResume = false;
        }else {
            // Only resyncs while the static adapter is bound to this very items list, compared by
            // reference.
            if(Constants.hybridMapsChanged && mapsAdapter != null && mapsAdapter.items == items) {
                ActivityVillageMaps2.setTabBadge(3,null);
                List<Maps> cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Hybrid", Constants.orderByMapDate, false);
                // Copies by position, so the cache read must be at least as long as maps and in
                // the same order. These are the same objects items holds, so nothing needs
                // rebuilding.
                for (int i = 0; i < maps.size(); i++) {
                    maps.get(i).setIs_new(cachedMaps.get(i).getIs_new());
                    maps.get(i).setMap_votes(cachedMaps.get(i).getMap_votes());
                    maps.get(i).setLike(cachedMaps.get(i).getLike());
                    maps.get(i).setFavorite(cachedMaps.get(i).getFavorite());
                    maps.get(i).setMap_downloads(cachedMaps.get(i).getMap_downloads());
                    maps.get(i).setIs_viewed(cachedMaps.get(i).getIs_viewed());
                    maps.get(i).setIs_downloaded(cachedMaps.get(i).getIs_downloaded());
                    maps.get(i).setMap_viewers(cachedMaps.get(i).getMap_viewers());
                }
                // Ads shift the maps' rows in items, so every row is bound again.
                mapsAdapter.notifyItemRangeChanged(0, items.size());
                // Reset after the copy, so later resumes skip the resync until the flag is set
                // again.
                Constants.hybridMapsChanged = false;
            }
        }
        super.onResume();
    }

    public HybridMapsFragment() {
        // Required empty public constructor
    }
    /**
     * Requested ad count, recomputed as maps.size()/3 before each request: for example, 9 maps
     * give 3.
     */
    public static int adCount=2;
    public LinearLayout emptyView,refreshButton;
    public static GridAutoFitLayoutManager layoutManager;
    public List<Maps> cachedMaps;
    /**
     * Set by onCreateView so the first onResume of a new view is skipped while onMapsLoaded
     * prepares that view's rows.
     */
    public boolean skipResume;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        skipResume = true;
        View rootView = inflater.inflate(R.layout.maplist_fragment, container, false);
        mapsRecyclerView = (RecyclerView) rootView.findViewById(R.id.maps_details_list);
        progressBar= (ProgressBar) rootView.findViewById(R.id.progress_wheel_news);
        emptyView= (LinearLayout) rootView.findViewById(R.id.empty_view);
        refreshButton= (LinearLayout) rootView.findViewById(R.id.reload_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signals the activity's pager adapter that its data changed so the pager redraws
                // its pages.
                ActivityVillageMaps2.viewPager.getAdapter().notifyDataSetChanged();
            }
        });
        // Kept as cachedMaps so syncMaps receives it alongside whatever the loader returns.
        cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Hybrid", Constants.orderByMapDate, false);
        maps=cachedMaps;
        Resources r = getResources();
        float px = r.getDimension(R.dimen.grid_item_width);
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Pixels to dp, truncated by the cast: for example, 330 px at density 3.0 gives 110.
        float dp = px / displayMetrics.density;
        int columnWidth= (int) dp;
        MapsLoader.MapsResultListener mapResultListener = new MapsLoader.MapsResultListener() {
            @Override
            public void onMapsLoaded(final List<Maps> jsonNetworkMaps) {

                 layoutManager= new GridAutoFitLayoutManager(CoreApplication.appContext,columnWidth);
                mapsRecyclerView.setLayoutManager(layoutManager);
                mapsRecyclerView.setHasFixedSize(true);
                mapsRecyclerView.setItemAnimator(null);

                // On a null result, maps stays the cached list and syncMaps receives that list
                // twice.
                if(jsonNetworkMaps != null) {
                    maps = jsonNetworkMaps;
                }

                CoreApplication.mapsRepository.syncMaps(maps,cachedMaps,"Hybrid");
                // Read again after the sync with the last argument true; items is filled from this
                // list.
                maps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Hybrid", Constants.orderByMapDate, true);
                // A new view of this fragment loads again, and its maps replace the earlier ones.
                items.clear();
                for (int i = 0; i < maps.size(); i++) {
                    items.add(maps.get(i));
                }

                progressBar.setVisibility(View.GONE);
                //Assign the MapsAdapter
                mapsAdapter= new MapsAdapter(CoreApplication.appContext, items, layoutManager);
                mapsRecyclerView.setAdapter(mapsAdapter);
                if(items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Badge shows how many newHybridMapIds there are, or nothing when none.
                if(Constants.newHybridMapIds.size()!=0){
                    ActivityVillageMaps2.setTabBadge(3,""+Constants.newHybridMapIds.size());
                }else {
                    ActivityVillageMaps2.setTabBadge(3,null);
                }
                // Ads are requested only for a non-empty list and only while an activity is
                // attached, which the builder needs; the unit id comes from prefs with a fallback.
                if(maps.size()>0) {
                    if (maps.size()>0){
                        adCount = maps.size()/3;
                    }
                    if (getActivity() != null) {
                        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),CoreApplication.prefs.getString("KEY_NATIVE_BANNER_TWO", "ca-app-pub-3940256099942544/2247696110"));
                        adLoader =  builder.forUnifiedNativeAd(new HybridNativeAdListener(HybridMapsFragment.this)).withAdListener(new HybridAdEventListener(HybridMapsFragment.this))
                                .build();
                        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
                    }
                }
            }

        };

        MapsLoader jsonNetworkMapLoader = new MapsLoader(mapResultListener,
                progressBar,
                Constants.currentTownHall,
                "Hybrid",
                Constants.orderByMapDate);

        mapsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Below position 20 the button is always hidden. From 20 on, a downward scroll
                // hides it and only an upward scroll shows it. These positions count ads as rows.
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

    /**
     * Changes the given fragment's items but reports through the static mapsAdapter, which must
     * already show that items list.
     */
    public static void insertNativeAds(HybridMapsFragment hybridMapsFragment) {

        if (hybridMapsFragment.nativeAds.size()>0) {

            // Gap computed once before any insert. With 12 items and 4 ads, offset = 12/4 + 1 = 4,
            // giving positions 3, 7, 11 and 15, where the +1 covers the row each earlier ad adds.
            int offset = (hybridMapsFragment.items.size() / hybridMapsFragment.nativeAds.size()) + 1;

            int index = 3;
            for (UnifiedNativeAd ad : hybridMapsFragment.nativeAds) {

                hybridMapsFragment.items.add(index, ad);
                // Reported straight after each insert so the adapter keeps matching items as later
                // ads shift rows.
                mapsAdapter.notifyItemInserted(index);
                index = index + offset;
            }
        }
    }
}
