/*
 * Shows the Trophy maps for the current town hall level in a grid, badged on tab 1. It always
 * starts MapsLoader and builds the grid only when the result arrives: the layout is set up, the
 * result is synced into the repository and re-read, rows are copied into items and a third as many
 * native ads are requested. TrophyNativeAdListener collects those ads and calls insertNativeAds
 * once loading stops. onResume copies changed per-map fields back into the shown Maps objects when
 * the Trophy flag is set.
 */
package app.maps.fragments;

import android.content.Context;
import android.os.Bundle;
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

public class TrophyFragment extends Fragment {


    public List<Maps> maps;
    /**
     * Static like recyclerView and layoutManager, so one adapter is shared by every instance;
     * onResume checks adapter.items against this instance's items.
     */
    public static MapsAdapter adapter;
    public List<Maps> initialMaps;
    public ProgressBar progressBar;
    public LinearLayout emptyView, refreshButton;
    public static RecyclerView recyclerView;
    public static GridAutoFitLayoutManager layoutManager;
    public boolean skipResume;
    /**
     * Ad count to request, reset to a third of the map count when maps arrive.
     */
    public static int adInterval = 2;
    /**
     * Adapter rows: Maps objects first, with UnifiedNativeAd objects spliced in after the ads
     * load.
     */
    public List<Object> items = new ArrayList<>();
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public AdLoader adLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the first onResume after building the view skip the refresh, since the data is
        // loading anyway.
        skipResume = true;
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
        refreshButton = (LinearLayout) rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh goes through the activity's pager adapter, not through this fragment.
                ActivityVillageMaps2.viewPager.getAdapter().notifyDataSetChanged();
            }
        });

        // Cached Trophy maps, used as the fallback and as the old side of the sync when the loader
        // returns.
        initialMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Trophy", Constants.orderByMapDate, false);
        maps = initialMaps;
        final Context context = CoreApplication.appContext;
        // grid_width in pixels divided by density gives dp, e.g. 480 px at density 3.0 gives 160.
        int columns = (int)( getResources().getDimension(R.dimen.grid_width) / getResources().getDisplayMetrics().density);
        new MapsLoader(new MapsLoader.MapsResultListener() {
            @Override
            public void onMapsLoaded(List<Maps> result) {
                // The layout manager is created only here, once a result arrives, rather than when
                // the view is built.
                layoutManager = new GridAutoFitLayoutManager(context, columns);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(null);
                // A null result leaves maps as the cached list, so the sync then has only local
                // data.
                if (result != null)
                    maps = result;
                CoreApplication.mapsRepository.syncMaps(maps, initialMaps, "Trophy");
                // Re-read so the grid reflects the repository's merged Trophy list.
                maps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Trophy", Constants.orderByMapDate, true);
                // A new view of this fragment loads again, and its maps replace the earlier ones.
                items.clear();
                for (int iterator = 0; iterator < maps.size(); iterator++) {
                    items.add(maps.get(iterator));
                }
                progressBar.setVisibility(View.GONE);
                adapter = new MapsAdapter(context, items, layoutManager);
                recyclerView.setAdapter(adapter);
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Tab 1's badge is the count of new Trophy map ids, cleared when that set is
                // empty.
                if (Constants.newTrophyMapIds.size() != 0)
                    ActivityVillageMaps2.setTabBadge(1, Constants.newTrophyMapIds.size() + "");
                else
                    ActivityVillageMaps2.setTabBadge(1, null);
                // Ads are requested only for a non-empty list, a third as many as the maps, e.g.
                // 24 maps ask for 8.
                if (maps.size() > 0) {
                    if (maps.size() > 0)
                        adInterval = maps.size() / 3;
                    // The fragment may be detached before the async result arrives; the builder
                    // needs its activity.
                    if (getActivity() != null) {
                        adLoader = new AdLoader.Builder(getActivity(), CoreApplication.prefs.getString("KEY_NATIVE_BANNER_TWO", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
                                .forUnifiedNativeAd(new TrophyNativeAdListener(TrophyFragment.this))
                                .withAdListener(new TrophyAdListener(TrophyFragment.this))
                                .build();
                        adLoader.loadAds(new AdRequest.Builder().build(),adInterval);
                    }
                }
            }
        }, progressBar, Constants.currentTownHall, "Trophy", Constants.orderByMapDate);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button stays hidden while the first visible position is below 20.
                if (layoutManager.findFirstVisibleItemPosition() < 20)
                    ActivityVillageMaps2.floatingButton.hide();
                // Scrolling down hides the button, and scrolling up shows it only past position
                // 20.
                if (dy > 0) {
                    if (ActivityVillageMaps2.floatingButton.isShown()) {
                        ActivityVillageMaps2.floatingButton.hide();
                    }
                } else if (dy < 0) {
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

    @Override
    public void onResume() {
        // Only the resume right after onCreateView is skipped.
        if (skipResume) {
            skipResume = false;
        } else {
            // Runs only when the Trophy flag is set and the shared adapter still holds this
            // instance's items.
            if (Constants.trophyMapsChanged && adapter != null && adapter.items == items) {
                ActivityVillageMaps2.setTabBadge(1, null);
                // Fresh values are copied into the shown Maps objects by index, so the rows keep
                // the same references.
                List<Maps> builderMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "Trophy", Constants.orderByMapDate, false);
                for (int i = 0; i < maps.size(); i++) {
                    maps.get(i).setIs_new(builderMaps.get(i).getIs_new());
                    maps.get(i).setMap_votes(builderMaps.get(i).getMap_votes());
                    maps.get(i).setLike(builderMaps.get(i).getLike());
                    maps.get(i).setFavorite(builderMaps.get(i).getFavorite());
                    maps.get(i).setMap_downloads(builderMaps.get(i).getMap_downloads());
                    maps.get(i).setIs_viewed(builderMaps.get(i).getIs_viewed());
                    maps.get(i).setIs_downloaded(builderMaps.get(i).getIs_downloaded());
                    maps.get(i).setMap_viewers(builderMaps.get(i).getMap_viewers());
                }
                // Ads shift the maps' rows in items, so every row is bound again.
                adapter.notifyItemRangeChanged(0, items.size());
                // Cleared so later resumes don't copy again.
                Constants.trophyMapsChanged = false;
            }
        }
        super.onResume();
    }

    /**
     * Inserts each ad at index 3 and then every items.size() / ads + 1 rows; with 24 maps and 8
     * ads the offset is 4, placing ads at 3, 7, 11 up to 31, each index already counting the ads
     * placed before it.
     */
    public static void insertNativeAds(TrophyFragment trophyFragment) {
        if (trophyFragment.nativeAds.size() > 0) {
            int offset = (trophyFragment.items.size() / trophyFragment.nativeAds.size()) + 1;
            int index = 3;
            for (UnifiedNativeAd ad : trophyFragment.nativeAds) {
                trophyFragment.items.add(index, ad);
                adapter.notifyItemInserted(index);
                index = index + offset;
            }
        }
    }

}
