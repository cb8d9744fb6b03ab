package app.builderbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.maps.adapter.MapsAdapter;
import app.data.constants.Constants;
import app.core.CoreApplication;
import app.data.remote.VillageMapsLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class BuilderBaseMapsFragment extends Fragment {

    public static RecyclerView mapsRecyclerView;
    public static MapsAdapter mapsAdapter;
    public static GridAutoFitLayoutManager layoutManager;
    public List<Maps> allMaps;
    public List<Maps> maps;
    public List<Object> items = new ArrayList<>();

    public AdLoader adLoader;

    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public static int adInterval = 2;
    public ProgressBar progressBar;
    public LinearLayout emptyView;
    public LinearLayout refreshButton;
    public boolean skipRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // The first onResume() after the view is created is skipped. Only later calls copy fresh
        // values into the list.
        skipRefresh = true;
        View myView = inflater.inflate(R.layout.maps_home_fragment, container, false);
        mapsRecyclerView = myView.findViewById(R.id.mapsRecyclerview);
        progressBar = myView.findViewById(R.id.progressBar);
        TextView titleView = myView.findViewById(R.id.sortBy);
        emptyView = myView.findViewById(R.id.emptyView);
        refreshButton = myView.findViewById(R.id.refreshButton);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBuilderhallMaps2.viewPager.getAdapter().notifyDataSetChanged();
            }
        });


        // The cached maps are kept in allMaps so the loader callback can pass them to syncMaps
        // together with the fetched list.
        allMaps = CoreApplication.mapsRepository.getMaps(Constants.currentBuilderHall, "builderbase", Constants.orderByMapDate, false);
        maps = allMaps;

        VillageMapsLoader.VillageMapsListener villageMapsListener = new VillageMapsLoader.VillageMapsListener() {
            @Override
            public void onMapsLoaded(List<Maps> maps) {

                //implementing grid
                int picsPerRow = (int) (CoreApplication.appContext.getResources().getDimension(R.dimen.recyler_recyler_picture_size) / CoreApplication.appContext.getResources().getDisplayMetrics().density);

                // picsPerRow is the pixel dimension divided by display density. For example, 240
                // px at density 2.0 gives 120. The app's resources serve a page that has gone too.
                layoutManager = new GridAutoFitLayoutManager(CoreApplication.appContext, picsPerRow);
                mapsRecyclerView.setLayoutManager(layoutManager);
                mapsRecyclerView.setItemAnimator(null);

                //add all maps to layout
                if (maps!=null){
                    // A null result keeps the cached list, so syncMaps still receives a list.
                    BuilderBaseMapsFragment.this.maps = maps;
                }

                CoreApplication.mapsRepository.syncMaps(BuilderBaseMapsFragment.this.maps, allMaps, "builderbase");
                // The list is read again from the cache after syncMaps, so the display comes
                // from the cache and not from the raw loader result.
                BuilderBaseMapsFragment.this.maps = CoreApplication.mapsRepository.getMaps(Constants.currentBuilderHall, "builderbase", Constants.orderByMapDate, true);

                // A new view of this fragment loads again, and its maps replace the earlier ones.
                items.clear();
                for (int i = 0; i < BuilderBaseMapsFragment.this.maps.size(); i++) {
                    items.add(BuilderBaseMapsFragment.this.maps.get(i));
                }

                progressBar.setVisibility(View.GONE);

                mapsAdapter = new MapsAdapter(CoreApplication.appContext, items, layoutManager);
                mapsRecyclerView.setAdapter(mapsAdapter);

                if (BuilderBaseMapsFragment.this.maps.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (BuilderBaseMapsFragment.this.maps.size() > 0) {

                    if (BuilderBaseMapsFragment.this.maps.size() > 0) {
                        // One ad is requested per three maps. For example, 9 maps request 3 ads.
                        adInterval = BuilderBaseMapsFragment.this.maps.size() / 3;
                    }

                    if(BuilderBaseMapsFragment.this.getActivity()!=null) {


                        // The ad unit comes from preferences, and the literal is used when the key
                        // is absent.
                        AdLoader.Builder builder = new AdLoader.Builder(BuilderBaseMapsFragment.this.getActivity(),
                                CoreApplication.prefs.getString("KEY_NATIVE_BANNER_TWO", "ca-app-pub-3940256099942544/2247696110"))
                                .forUnifiedNativeAd(new NativeAdLoadListener(BuilderBaseMapsFragment.this));

                        adLoader = builder
                                .withAdListener(new FragmentAdListener(BuilderBaseMapsFragment.this)).build();

                        // The listeners read adLoader when their callbacks fire, so it must be
                        // assigned before loadAds starts.
                        adLoader.loadAds(new AdRequest.Builder().build(), adInterval);
                    }
                }

                CoreApplication.mapsRepository.markCategoryLoaded("builderbase");
            }
        };

        new VillageMapsLoader(villageMapsListener, CoreApplication.appContext, progressBar, Constants.currentBuilderHall, "builderbase", Constants.orderByMapDate);


        return myView;

    }


    @Override
    public void onResume() {
        if (skipRefresh) {
            skipRefresh = false;
        } else if (mapsAdapter != null && mapsAdapter.items == items) {
            // Runs once this fragment's own adapter shows its loaded maps. Fields are copied by
            // position, so freshMaps must hold at least as many entries as maps, in the same order.
            List<Maps> freshMaps = CoreApplication.mapsRepository.getMaps(Constants.currentBuilderHall, "builderbase", Constants.orderByMapDate, true);
            for (int i = 0; i < maps.size(); i++) {
                maps.get(i).setIs_new((freshMaps.get(i)).getIs_new());
                maps.get(i).setMap_votes((freshMaps.get(i)).getMap_votes());
                maps.get(i).setLike((freshMaps.get(i)).getLike());
                maps.get(i).setFavorite((freshMaps.get(i)).getFavorite());
                maps.get(i).setMap_downloads((freshMaps.get(i)).getMap_downloads());
                maps.get(i).setIs_viewed((freshMaps.get(i)).getIs_viewed());
                maps.get(i).setIs_downloaded((freshMaps.get(i)).getIs_downloaded());
                maps.get(i).setMap_viewers((freshMaps.get(i)).getMap_viewers());
            }
            // Ads shift the maps' rows in items, so every row is bound again.
            mapsAdapter.notifyItemRangeChanged(0, items.size());
        }
        super.onResume();
    }

    /**
     * Inserts the loaded ads into items at index 3 and then every offset positions, counted in the
     * list as it grows. For example, 20 items and 2 ads give an offset of 20/2+1 = 11, so the ads
     * land at 3 and 14. items.add needs each index to be no larger than the current size.
     */
    public static void insertNativeAds(BuilderBaseMapsFragment fragment) {
        if (fragment.nativeAds.size() > 0) {
            int offset = fragment.items.size() / fragment.nativeAds.size() + 1;
            int index = 3;
            for (UnifiedNativeAd ad : fragment.nativeAds) {
                fragment.items.add(index, ad);
                // This notifies through the static mapsAdapter, which is the adapter most recently
                // created by any instance.
                mapsAdapter.notifyItemInserted(index);
                index = index + offset;
            }
        }

    }



}
