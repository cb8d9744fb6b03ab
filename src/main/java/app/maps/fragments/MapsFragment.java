/*
 * Shows the War maps for the current town hall level in a grid. It first reads them from the local
 * repository and, when a network is up, again after MapsLoader returns the server list, which is
 * synced into the repository and re-read. Rows live in items, a list of Objects shared with the
 * adapter, so native ads can later be spliced between maps by MapsNativeAdListener through
 * insertNativeAds. onResume copies changed per-map fields back into the same Maps objects, and a
 * scroll listener toggles the activity's floating button.
 */
package app.maps.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class MapsFragment extends Fragment {
    public List<Maps> maps;
    public ProgressBar progressBar;
    public List<Maps> initialMaps;
    /**
     * adapter, recyclerView and layoutManager are static, so one set is shared by every instance;
     * onResume compares adapter.items with this instance's items before touching it.
     */
    public static MapsAdapter adapter;
    public LinearLayout emptyView, refreshButton;
    public static RecyclerView recyclerView;
    public static GridAutoFitLayoutManager layoutManager;
    public boolean skipResume;
    /**
     * Number of native ads to request, reset from the map count once maps are loaded.
     */
    public static int adInterval = 2;
    /**
     * Rows shown by the adapter: Maps objects in list order, with UnifiedNativeAd objects inserted
     * later at spaced positions.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Ads gathered by MapsNativeAdListener until the loader finishes its batch.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public AdLoader adLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the first onResume after this view is built skip the refresh, since the maps were
        // just read.
        skipResume = true;
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_grid_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        TextView textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
        refreshButton = (LinearLayout) rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh is handed to the activity's pager adapter rather than reloading in this
                // fragment.
                ActivityVillageMaps2.viewPager.getAdapter().notifyDataSetChanged();
            }
        });
        // Cached War maps for the current town hall; the last argument is false here and true when
        // re-reading after the sync.
        initialMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "War", Constants.orderByMapDate, false);
        maps = initialMaps;

        final Context context = CoreApplication.appContext;
        // grid_width is read in pixels and divided by density to get dp, e.g. 320 px at density
        // 2.0 gives 160.
        int columns = (int) (getResources().getDimension(R.dimen.grid_width) / getResources().getDisplayMetrics().density);
        layoutManager = new GridAutoFitLayoutManager(context, columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(null);
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both null and a
        // disconnected network take the offline branch.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            new MapsLoader(new MapsLoader.MapsResultListener() {
                @Override
                public void onMapsLoaded(List<Maps> mapList) {
                    // A null result keeps the cached list, so the sync below then works only from
                    // local data.
                    if (mapList != null)
                        maps = mapList;
                    CoreApplication.mapsRepository.syncMaps(maps, initialMaps, "War");
                    // Re-read after syncing so the grid shows the repository's merged list rather
                    // than the raw server list.
                    maps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "War", Constants.orderByMapDate, true);
                    // A new view of this fragment loads again, and its maps replace the earlier ones.
                    items.clear();
                    for (int iterator = 0; iterator < maps.size(); iterator++) {
                        items.add(maps.get(iterator));
                    }
                    progressBar.setVisibility(View.GONE);
                    adapter = new MapsAdapter(context, items, layoutManager);
                    recyclerView.setAdapter(adapter);

                    if (maps.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Tab 0's badge shows how many new War map ids there are, or is cleared when
                    // there are none.
                    if (Constants.newWarMapIds.size() != 0)
                        ActivityVillageMaps2.setTabBadge(0, Constants.newWarMapIds.size() + "");
                    else
                        ActivityVillageMaps2.setTabBadge(0, null);
                    // Ads are requested only when there are maps, a third as many as the maps,
                    // e.g. 30 maps ask for 10 ads.
                    if (maps.size() > 0) {
                        if (maps.size() > 0)
                            adInterval = maps.size() / 3;
                        // The result arrives asynchronously and the fragment may have been
                        // detached by then; the builder needs the activity.
                        if (getActivity() != null) {
                            adLoader = new AdLoader.Builder(getActivity(), CoreApplication.prefs.getString("KEY_NATIVE_BANNER_TWO", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
                                    .forUnifiedNativeAd(new MapsNativeAdListener(MapsFragment.this))
                                    .withAdListener(new MapsAdListener(MapsFragment.this))
                                    .build();
                            adLoader.loadAds(new AdRequest.Builder().build(), adInterval);
                        }
                    }
                    CoreApplication.mapsRepository.markCategoryLoaded("War");
                }
            }, progressBar, Constants.currentTownHall, "War", Constants.orderByMapDate);

        } else {
            // Offline: the cached maps are shown as read, with no sync and no ads.
            progressBar.setVisibility(View.GONE);
            items.clear();
            for (int iterator = 0; iterator < maps.size(); iterator++) {
                items.add(maps.get(iterator));
            }
            adapter = new MapsAdapter(context, items, layoutManager);
            recyclerView.setAdapter(adapter);
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (Constants.newWarMapIds.size() != 0)
                ActivityVillageMaps2.setTabBadge(0, Constants.newWarMapIds.size() + "");
            else
                ActivityVillageMaps2.setTabBadge(0, null);
            CoreApplication.mapsRepository.markCategoryLoaded("War");
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Near the top, first visible position below 20, the button is hidden whatever the
                // scroll direction.
                if (layoutManager.findFirstVisibleItemPosition() < 20)
                    ActivityVillageMaps2.floatingButton.hide();

                // Scrolling down hides the button; scrolling up shows it again only once the list
                // is past position 20.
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
        // Only the first resume after onCreateView is skipped; every later resume may refresh.
        if (skipResume)
            skipResume = false;
        else {
            // Refreshes only when the War flag is set and the shared static adapter is bound to
            // this instance's items rather than another instance's.
            if (Constants.warMapsChanged && adapter != null && adapter.items == items) {
                ActivityVillageMaps2.setTabBadge(0, null);
                // Changed fields are copied into the existing Maps objects in place, matched by
                // index, so items and the adapter keep the same references.
                List<Maps> villageMaps = CoreApplication.mapsRepository.getMaps(Constants.currentTownHall, "War", Constants.orderByMapDate, false);
                for (int i = 0; i < maps.size(); i++) {
                    maps.get(i).setIs_new(villageMaps.get(i).getIs_new());
                    maps.get(i).setMap_votes(villageMaps.get(i).getMap_votes());
                    maps.get(i).setLike(villageMaps.get(i).getLike());
                    maps.get(i).setFavorite(villageMaps.get(i).getFavorite());
                    maps.get(i).setMap_downloads(villageMaps.get(i).getMap_downloads());
                    maps.get(i).setIs_viewed(villageMaps.get(i).getIs_viewed());
                    maps.get(i).setIs_downloaded(villageMaps.get(i).getIs_downloaded());
                    maps.get(i).setMap_viewers(villageMaps.get(i).getMap_viewers());
                }
                // Ads shift the maps' rows in items, so every row is bound again.
                adapter.notifyItemRangeChanged(0, items.size());
                // Clearing the flag stops later resumes from repeating the copy.
                Constants.warMapsChanged = false;
            }
        }
        super.onResume();
    }

    /**
     * Splices every collected ad into items, the first at index 3 and the rest spaced by
     * items.size() / ads + 1. With 30 maps and 10 ads the offset is 4, so ads land at 3, 7, 11 up
     * to 39; each position already counts the ads inserted before it, and the last goes at the end
     * of the list, which then holds 39 items.
     */
    public static void insertNativeAds(MapsFragment mapsFragment) {
        if (mapsFragment.nativeAds.size() > 0) {
            int offset = (mapsFragment.items.size() / mapsFragment.nativeAds.size()) + 1;
            int index = 3;
            for (UnifiedNativeAd ad : mapsFragment.nativeAds) {
                mapsFragment.items.add(index, ad);
                // Notifies through the static adapter, which has to be the one bound to this items
                // list for the inserted rows to appear.
                adapter.notifyItemInserted(index);
                index = index + offset;
            }
        }
    }
}
