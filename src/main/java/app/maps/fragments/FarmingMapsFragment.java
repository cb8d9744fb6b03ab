/*
 * Shows the Farming maps for Constants.currentTownHall in an auto-fitting grid and mixes native
 * ads into it. onCreateView first reads the repository cache, then installs a MapsLoader result
 * listener and a scroll listener. When maps are loaded, onMapsLoaded syncs the loaded and cached
 * lists through mapsRepository, reads the list back, copies it into items, binds a new MapsAdapter
 * to items and requests ads. insertNativeAds splices nativeAds into items at spaced positions.
 * Later, onResume copies per-map state from the cache into the shown maps while
 * Constants.farmingMapsChanged is set. The RecyclerView, adapter, layout manager and adCount are
 * static, so all instances share them.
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

public class FarmingMapsFragment extends Fragment {
    /**
     * Static, so the view created most recently by any instance replaces it; insertNativeAds and
     * the scroll listener also go through the static adapter and layout manager.
     */
    public static RecyclerView mapsRecyclerView;
    public ProgressBar progressBar;
    public List<Maps> maps;

    public AdLoader adLoader;
    /**
     * Rows bound to the adapter: the Maps objects in list order, plus UnifiedNativeAd objects once
     * insertNativeAds runs, so an adapter position can differ from the same map's index in maps.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Ads to splice into items; insertNativeAds reads this list but never clears it.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static MapsAdapter mapsAdapter;
    /**
     * A set skipResume swallows exactly one call and clears itself, so the call after it resyncs
     * again. super.onResume() runs either way.
     */
    @Override
    public void onResume() {
        if(skipResume){
            skipResume = false;
        }else {
            // The reference check lets the resync run only while the static adapter is still bound
            // to this instance's items list.
            if(Constants.farmingMapsChanged && mapsAdapter != null && mapsAdapter.items == items) {
                ActivityVillageMaps2.setTabBadge(2,null);
                List<Maps> cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Farming", Constants.orderByMapDate, false);
                // Fields are copied by index, so the cache read must return at least maps.size()
                // rows in the same order. The Maps objects are the same ones held in items, so the
                // adapter sees the new values without a rebuild.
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
                // The flag is cleared only after the copy, so later resumes do nothing until it is
                // set again.
                Constants.farmingMapsChanged = false;
            }
        }
        super.onResume();
    }

    public FarmingMapsFragment() {
        // Required empty public constructor
    }
    /**
     * Number of ads to request, set to maps.size()/3 before each request: for example, 10 maps
     * give 3 and 2 maps give 0.
     */
    public static int adCount=2;
    public LinearLayout emptyView,refreshButton;
    public static GridAutoFitLayoutManager layoutManager;
    public List<Maps> cachedMaps;
    /**
     * onCreateView sets this flag so that the onResume right after a new view skips the resync;
     * onMapsLoaded builds that view's list instead.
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
                // Tells the activity's pager adapter that its data changed so the pager refreshes
                // its pages.
                ActivityVillageMaps2.viewPager.getAdapter().notifyDataSetChanged();
            }
        });
        // This cache read is kept in cachedMaps and passed to syncMaps together with the loaded
        // list.
        cachedMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Farming", Constants.orderByMapDate, false);
        maps=cachedMaps;
        Resources r = getResources();
        float px = r.getDimension(R.dimen.grid_item_width);
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Converts the grid item width from pixels to dp, and the int cast truncates it: for
        // example, 300 px or 301 px at density 2.0 both give 150.
        float dp = px / displayMetrics.density;
        int columnWidth= (int) dp;
        MapsLoader.MapsResultListener mapResultListener = new MapsLoader.MapsResultListener() {
            @Override
            public void onMapsLoaded(final List<Maps> jsonNetworkMaps) {

                 layoutManager= new GridAutoFitLayoutManager(CoreApplication.appContext,columnWidth);
                mapsRecyclerView.setLayoutManager(layoutManager);
                mapsRecyclerView.setHasFixedSize(true);
                mapsRecyclerView.setItemAnimator(null);

                // A null result leaves maps as the cached list, so syncMaps then gets the cache as
                // both of its lists.
                if(jsonNetworkMaps != null) {
                    maps = jsonNetworkMaps;
                }

                CoreApplication.mapsRepository.syncMaps(maps,cachedMaps,"Farming");
                // The list is read back after the sync with the last argument true; this read, not
                // the loaded list, is what fills items.
                maps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Farming", Constants.orderByMapDate, true);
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

                // The tab badge carries the newFarmingMapIds count, or is cleared when that list is
                // empty.
                if(Constants.newFarmingMapIds.size()!=0){
                    ActivityVillageMaps2.setTabBadge(2,""+Constants.newFarmingMapIds.size());
                }else {
                    ActivityVillageMaps2.setTabBadge(2,null);
                }
                // Ads are requested only when maps exist and the fragment still has an activity,
                // because AdLoader.Builder needs that activity. The ad unit id comes from prefs,
                // with a built-in default.
                if(maps.size()>0) {
                    if (maps.size()>0){
                        adCount = maps.size()/3;
                    }
                    if (getActivity() != null) {
                        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),CoreApplication.prefs.getString("KEY_NATIVE_BANNER_TWO", "ca-app-pub-3940256099942544/2247696110"));
                        adLoader =  builder.forUnifiedNativeAd(new FarmingNativeAdListener(FarmingMapsFragment.this)).withAdListener(new FarmingAdEventListener(FarmingMapsFragment.this))
                                .build();
                        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
                    }
                }
            }

        };

        MapsLoader jsonNetworkMapLoader = new MapsLoader(mapResultListener,
                progressBar,
                Constants.currentTownHall,
                "Farming",
                Constants.orderByMapDate);

        mapsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Any scroll with the first visible row below position 20 hides the button.
                // Otherwise a downward scroll hides it, and only an upward scroll from position 20
                // on shows it. These positions count ad rows too.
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
     * Works on the given fragment's items and nativeAds but notifies the static mapsAdapter, so
     * that adapter must already be bound to this items list.
     */
    public static void insertNativeAds(FarmingMapsFragment farmingMapsFragment) {

        if (farmingMapsFragment.nativeAds.size()>0) {

            // The spacing is fixed before any insert. With 30 items and 10 ads, offset = 30/10 + 1
            // = 4, so ads land at 3, 7, 11 and on up to 39; the +1 makes up for each earlier ad
            // shifting the rows after it.
            int offset = (farmingMapsFragment.items.size() / farmingMapsFragment.nativeAds.size()) + 1;

            int index = 3;
            for (UnifiedNativeAd ad : farmingMapsFragment.nativeAds) {

                farmingMapsFragment.items.add(index, ad);
                // Each insert is reported at once, so the adapter's positions stay in step with
                // items while later ads go in.
                mapsAdapter.notifyItemInserted(index);
                index = index + offset;
            }
        }
    }
}
