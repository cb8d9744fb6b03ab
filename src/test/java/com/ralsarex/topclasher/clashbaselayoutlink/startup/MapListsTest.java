/*
 * Runs the village screen (ActivityVillageMaps2) and the builder base screen
 * (ActivityBuilderhallMaps2) against the layouts server. The main check is that each tab's adapter
 * ends up holding exactly the server's maps for the chosen hall and layout. The fragments keep
 * their adapters, lists and the pager in static fields, so setUp nulls them and each test waits
 * for a non-null adapter whose ids match a fresh server query. waitForMaps compares sorted ids, so
 * order is checked only where a test means to check it, as with byVotes. Other tests drive the
 * hall picker, the sort dialog, the layout toggle, taps and scrolling, and one uses a socket that
 * never answers to see pages survive failed loads.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.builderbase.ui.BuilderBaseMapsFragment;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.VillageMapsLoader;
import app.maps.fragments.FunnyMapsFragment;
import app.maps.fragments.HybridMapsFragment;
import app.maps.fragments.MapsFragment;
import app.maps.fragments.TrophyFragment;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import stubs.server.LayoutsServer;

/** The village and builder base map lists against the layouts server. */
@RunWith(RobolectricTestRunner.class)
public class MapListsTest {
    /**
     * Picker rows are these halls minus 4. Each other hall differs from the default, so switching
     * really changes the list.
     */
    static final int HALL = 11, OTHER_HALL = 10, BUILDER_HALL = 9, OTHER_BUILDER_HALL = 8;
    LayoutsServer server;

    @Before
    public void setUp() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
        // A fixed date order, so every test starts from the same sort.
        Constants.orderByMapDate = " ORDER BY map_date DESC";
        Constants.currentTownHall = HALL;
        Constants.currentBuilderHall = BUILDER_HALL;
        // The adapters are static and outlive their activity, so a leftover from an earlier test
        // would satisfy waitForMaps at once. Nulling them makes every wait depend on this test's
        // own load.
        MapsFragment.adapter = null;
        TrophyFragment.adapter = null;
        FunnyMapsFragment.mapsAdapter = null;
        HybridMapsFragment.mapsAdapter = null;
        BuilderBaseMapsFragment.mapsAdapter = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** The server's maps of that layout and hall, in that order. */
    static List<Maps> serverMaps(String layout, int hall, String order) throws Exception {
        // The filter is built by joining strings. order may be "" when the caller only compares
        // sorted ids.
        return RetrofitClient.getInstance().create(ClashMapsApi.class).getMapList(Activity_map_details2.SERVER_URL, "readVillageMaps",
                " WHERE map_layout LIKE '" + layout + "' AND map_townhall = " + hall + order).execute().body().getMapsList();
    }

    /**
     * Every item is cast to Maps, so a list holding an ad fails here. Callers only use it on lists
     * without ads.
     */
    static List<Integer> sortedIds(List<?> items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(((Maps) item).getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Waits until the adapter (read anew each time) shows exactly the server's maps. */
    static void waitForMaps(Callable<List<?>> shown, String layout, int hall) throws Exception {
        // The expected ids are read from the server first. assertFalse stops an empty answer from
        // letting an empty list pass.
        final List<Integer> expected = sortedIds(serverMaps(layout, hall, ""));
        assertFalse(expected.isEmpty());
        // shown is called afresh on each check, so a newly created adapter is picked up. A null
        // means no adapter exists yet.
        waitFor(() -> shown.call() != null && sortedIds(shown.call()).equals(expected));
    }

    static void pickRow(ListView list, int row) {
        // The row view comes from the list's own adapter, and the row index is also passed as the
        // id, as a tap on that row would do.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    ActivityVillageMaps2 villageMaps() throws Exception {
        ActivityVillageMaps2 activity = Robolectric.buildActivity(ActivityVillageMaps2.class).setup().get();
        // War is the first tab, so its adapter loads when the screen opens.
        waitForMaps(() -> MapsFragment.adapter == null ? null : MapsFragment.adapter.items, "War", HALL);
        return activity;
    }

    @Test
    public void tabsShowTheServersMapsOfTheHallAndLayout() throws Exception {
        villageMaps();
        // Page 4 is Funny, and selecting it makes that fragment load.
        ActivityVillageMaps2.viewPager.setCurrentItem(4);
        waitForMaps(() -> FunnyMapsFragment.mapsAdapter == null ? null : FunnyMapsFragment.mapsAdapter.items, "Funny", HALL);
    }

    @Test
    public void anotherTownHallShowsItsMaps() throws Exception {
        ActivityVillageMaps2 activity = villageMaps();
        List<Integer> before = sortedIds(MapsFragment.adapter.items);
        activity.findViewById(R.id.choice_layout).performClick();
        // choice_layout opens the hall list, and row OTHER_HALL - 4 is town hall 10.
        pickRow(activity.townhallList, OTHER_HALL - 4);
        waitForMaps(() -> MapsFragment.adapter.items, "War", OTHER_HALL);
        // The ids have to change, proving that hall 10 brought a different set of maps.
        assertNotEquals(before, sortedIds(MapsFragment.adapter.items));
        assertEquals("Townhall " + OTHER_HALL, ((TextView) activity.findViewById(R.id.text_view_title)).getText().toString());
    }

    @Test
    public void sortByVotesOrdersTheList() throws Exception {
        ActivityVillageMaps2 activity = villageMaps();
        waitForMaps(() -> TrophyFragment.adapter == null ? null : TrophyFragment.adapter.items, "Trophy", HALL);
        // The default order is not by votes, so sorting has something to change.
        assertFalse(byVotes(TrophyFragment.adapter.items));
        activity.findViewById(R.id.sort_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nulled so the next wait only passes once sorting has built a new adapter.
        TrophyFragment.adapter = null;
        // Item 1 of the sort dialog is "Top Rated".
        dialog.getListView().performItemClick(null, 1, 1);
        waitForMaps(() -> TrophyFragment.adapter == null ? null : TrophyFragment.adapter.items, "Trophy", HALL);
        assertTrue(byVotes(TrophyFragment.adapter.items));
        assertEquals("Top Rated", activity.sortLabel.getText().toString());
    }

    /**
     * True when votes never rise from one item to the next. Ties are allowed, and an empty or
     * one-item list counts as sorted.
     */
    static boolean byVotes(List<Object> items) {
        for (int i = 1; i < items.size(); i++) {
            if (((Maps) items.get(i - 1)).getMap_votes() < ((Maps) items.get(i)).getMap_votes()) {
                return false;
            }
        }
        return true;
    }

    ActivityBuilderhallMaps2 builderMaps() throws Exception {
        return builderScreen().get();
    }

    /**
     * The controller is returned instead of the activity, so callers can pause, resume or destroy
     * it after the builder base maps have loaded.
     */
    ActivityController<ActivityBuilderhallMaps2> builderScreen() throws Exception {
        ActivityController<ActivityBuilderhallMaps2> controller = Robolectric.buildActivity(ActivityBuilderhallMaps2.class).setup();
        waitForMaps(() -> BuilderBaseMapsFragment.mapsAdapter == null ? null : BuilderBaseMapsFragment.mapsAdapter.items,
                "builderbase", BUILDER_HALL);
        return controller;
    }

    /**
     * Returns the first fragment of that type among the activity's fragments, or null if there is
     * none.
     */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void aNewViewOfTheBuilderPageShowsEachMapOnceAndLeavingLetsGoOfThePager() throws Exception {
        ActivityController<ActivityBuilderhallMaps2> controller = builderScreen();
        BuilderBaseMapsFragment page = page(controller.get(), BuilderBaseMapsFragment.class);
        // Detach and attach rebuild the fragment's view while the fragment object stays. With the
        // adapter nulled, the new view has to create a fresh adapter, and matching sorted ids
        // would catch a map listed twice.
        controller.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        BuilderBaseMapsFragment.mapsAdapter = null;
        controller.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        waitForMaps(() -> BuilderBaseMapsFragment.mapsAdapter == null ? null : BuilderBaseMapsFragment.mapsAdapter.items,
                "builderbase", BUILDER_HALL);

        // Once destroyed, the screen has to clear its static pager and interstitial references.
        controller.pause().stop().destroy();
        assertNull(ActivityBuilderhallMaps2.viewPager);
        assertNull(ActivityBuilderhallMaps2.interstitialAd);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aResumeAfterAdsWentIntoTheListRedrawsTheLastMap() throws Exception {
        // three more stored maps, so an ad goes in at row 3 and the last map moves down one row;
        // the screen is tall enough to show every row
        List<Maps> extra = new ArrayList<>();
        // Three extra maps of the builder hall, with ids above 900.
        for (int i = 1; i <= 3; i++) {
            extra.add(storedMap(900 + i, BUILDER_HALL, "builderbase", "2020-01-0" + i));
        }
        CoreApplication.mapsRepository.storeMaps(extra, new ArrayList<Maps>(), false);
        // Grid mode, which is 0.
        CoreApplication.prefsEditor.putInt(Constants.gridListKey, 0).commit();
        ActivityController<ActivityBuilderhallMaps2> controller = Robolectric.buildActivity(ActivityBuilderhallMaps2.class).setup();
        BuilderBaseMapsFragment page = page(controller.get(), BuilderBaseMapsFragment.class);
        // The expected row count is the server's maps plus the three stored extras.
        final int maps = serverMaps("builderbase", BUILDER_HALL, "").size() + extra.size();
        waitFor(() -> BuilderBaseMapsFragment.mapsAdapter != null && page.items.size() == maps);
        page.nativeAds.add(MapListRulesTest.ad());
        // The one ad goes in at row 3, so every later map moves down a row.
        BuilderBaseMapsFragment.insertNativeAds(page);
        final int last = page.items.size() - 1;
        final RecyclerView list = BuilderBaseMapsFragment.mapsRecyclerView;
        // Waits until the last row has been bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);

        ContentValues favorite = new ContentValues();
        favorite.put(Maps.KEY_favorite, 1);
        // The last map is marked favorite directly in the table, without going through the screen.
        CoreApplication.mapsDb.update(Maps.TABLE, favorite, Maps.KEY_ID + " = ?",
                new String[]{String.valueOf(((Maps) page.items.get(last)).getId())});
        // After pause and resume, the last row has to redraw with its badge visible. That only
        // works if the refresh allows for the row moved down by the ad.
        controller.pause().resume();
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null && list.findViewHolderForAdapterPosition(last)
                .itemView.findViewById(R.id.td_favorite_map_image_view).getVisibility() == View.VISIBLE);
    }

    static Maps storedMap(int id, int hall, String layout, String date) {
        Maps map = new Maps();
        map.setId(id);
        map.setMap_townhall(hall);
        map.setMap_layout(layout);
        map.setMap_date(date);
        return map;
    }

    @Test
    public void listsOutliveResumesAndPageChangesBeforeTheirMapsArrive() throws Exception {
        // Both pages get local maps first. The raised hybridMapsChanged flag asks the Hybrid page
        // to resync on its first resume.
        CoreApplication.mapsRepository.storeMaps(serverMaps("builderbase", BUILDER_HALL, ""), new ArrayList<Maps>(), false);
        CoreApplication.mapsRepository.storeMaps(serverMaps("Hybrid", HALL, ""), new ArrayList<Maps>(), false);
        Constants.hybridMapsChanged = true;
        // a server that takes the requests and answers none until it closes
        try (ServerSocket silent = new ServerSocket(0)) {
            // Requests go to a port that takes connections but never replies, until the socket
            // closes at the end of the try block.
            System.setProperty("api.server", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<ActivityBuilderhallMaps2> builder = Robolectric.buildActivity(ActivityBuilderhallMaps2.class).setup();
            // a second resume of the builder page, then a hall change that takes the page away
            builder.pause().resume();
            builder.get().findViewById(R.id.choice_layout).performClick();
            // Row OTHER_BUILDER_HALL - 4 is builder hall 8.
            pickRow(builder.get().builderhallList, OTHER_BUILDER_HALL - 4);

            // the Hybrid page's first resume, with its resync flag raised
            Robolectric.buildActivity(ActivityVillageMaps2.class).setup();
            // Page 3 is Hybrid.
            ActivityVillageMaps2.viewPager.setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the loads fail, and each page's answer runs, the gone builder page's too
        OkHttpClient client = (OkHttpClient) RetrofitClient.getInstance().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The real server address is restored for the query used in the check.
        System.setProperty("api.server", server.url());
        // After the failed resync, the Hybrid page's adapter still holds the stored maps.
        assertEquals(sortedIds(serverMaps("Hybrid", HALL, "")), sortedIds(HybridMapsFragment.mapsAdapter.items));
    }

    @Test
    public void villageMapsLoaderWithNoLayoutLoadsEveryMap() throws Exception {
        final List<List<Maps>> results = new ArrayList<>();
        // results::add receives the loaded list. With no layout given, the result has to match the
        // size of the server's answer to an empty filter.
        new VillageMapsLoader(results::add, RuntimeEnvironment.getApplication(), null, HALL, null, "");
        waitFor(() -> !results.isEmpty());
        assertEquals(RetrofitClient.getInstance().create(ClashMapsApi.class).getMapList(Activity_map_details2.SERVER_URL,
                "readVillageMaps", "").execute().body().getMapsList().size(), results.get(0).size());
    }

    @Test
    public void builderHallChoiceShowsThatHallsMaps() throws Exception {
        ActivityBuilderhallMaps2 activity = builderMaps();
        activity.findViewById(R.id.choice_layout).performClick();
        pickRow(activity.builderhallList, OTHER_BUILDER_HALL - 4);
        waitForMaps(() -> BuilderBaseMapsFragment.mapsAdapter.items, "builderbase", OTHER_BUILDER_HALL);
        // The title names the new builder hall.
        assertEquals("Builderhall " + OTHER_BUILDER_HALL, activity.titleView.getText().toString());
    }

    static int shownType(RecyclerView list) {
        // The view type of the first child on screen.
        return list.getChildViewHolder(list.getChildAt(0)).getItemViewType();
    }

    @Test
    public void toggleSwitchesItemLayouts() throws Exception {
        // Starts in grid mode.
        CoreApplication.prefsEditor.putInt(Constants.gridListKey, 0).commit();
        ActivityBuilderhallMaps2 activity = builderMaps();
        RecyclerView list = BuilderBaseMapsFragment.mapsRecyclerView;
        waitFor(() -> list.getChildCount() > 0);
        // Grid rows have type 1 and more than one span. After the toggle, rows have type 2, there
        // is one span, and the preference holds 1.
        assertEquals(1, shownType(list));
        assertTrue(BuilderBaseMapsFragment.layoutManager.getSpanCount() > 1);
        activity.findViewById(R.id.layout_toggle_layout).performClick();
        waitFor(() -> shownType(list) == 2);
        assertEquals(1, BuilderBaseMapsFragment.layoutManager.getSpanCount());
        assertEquals(1, CoreApplication.prefs.getInt(Constants.gridListKey, 0));
        activity.findViewById(R.id.layout_toggle_layout).performClick();
        // A second toggle brings back the grid rows.
        waitFor(() -> shownType(list) == 1);
    }

    static Intent nextStarted() {
        // Reads the queue of started activities kept by the application's shadow, which does not
        // depend on any one activity instance.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the thumbnail inside a row on the War tab and returns the map at that position, so
     * the caller can match the intent it started. The holder is null if that row is not laid out
     * yet, so callers wait for children first.
     */
    static Maps tapThumbnail(int position) {
        RecyclerView list = MapsFragment.recyclerView;
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.td_thumbnail).performClick();
        return (Maps) MapsFragment.adapter.items.get(position);
    }

    static void assertOpened(Maps map) {
        Intent intent = nextStarted();
        assertEquals(Activity_map_details2.class.getName(), intent.getComponent().getClassName());
        assertEquals(map.getId(), ((Maps) intent.getSerializableExtra("selected_map")).getId());
    }

    @Test
    public void tapOpensDetailsOfThatMap() throws Exception {
        villageMaps();
        // More than one child guarantees that row 1 exists.
        waitFor(() -> MapsFragment.recyclerView.getChildCount() > 1);
        assertOpened(tapThumbnail(1));

        // Funny maps have no ads: a touch on a row opens that row's map.
        ActivityVillageMaps2.viewPager.setCurrentItem(4);
        waitFor(() -> FunnyMapsFragment.mapsAdapter != null && FunnyMapsFragment.mapsRecyclerView.getChildCount() > 1);
        RecyclerView list = FunnyMapsFragment.mapsRecyclerView;
        // Row 1 is taken by adapter position, not by child index.
        View row = list.getLayoutManager().findViewByPosition(1);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertOpened((Maps) FunnyMapsFragment.mapsAdapter.items.get(1));
    }

    @Test
    public void scrollingUpFarDownTheListShowsTheButtonAgain() throws Exception {
        List<Maps> extra = new ArrayList<>();
        // Thirty extra Funny maps make the list long enough to scroll far down.
        for (int i = 0; i < 30; i++) {
            extra.add(storedMap(1000 + i, HALL, "Funny", "2020-01-01 00:00:00"));
        }
        CoreApplication.mapsRepository.storeMaps(extra, new ArrayList<Maps>(), false);
        villageMaps();
        ActivityVillageMaps2.viewPager.setCurrentItem(4);
        waitFor(() -> FunnyMapsFragment.mapsAdapter != null && FunnyMapsFragment.mapsRecyclerView.getChildCount() > 0);
        RecyclerView list = FunnyMapsFragment.mapsRecyclerView;
        // A long scroll down hides the floating button, and a 10 px scroll back up shows it again.
        list.scrollBy(0, 100000);
        waitFor(() -> ActivityVillageMaps2.floatingButton.getVisibility() != View.VISIBLE);
        list.scrollBy(0, -10);
        waitFor(() -> ActivityVillageMaps2.floatingButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thirdTapPassesTheInterstitialGate() throws Exception {
        villageMaps();
        waitFor(() -> MapsFragment.recyclerView.getChildCount() > 0);
        // Every tap opens the details screen. KEY_OPEN_MAP_COUNT reads 1, then 2, and stays at 2
        // on the third tap.
        for (int tap = 1; tap <= 3; tap++) {
            assertOpened(tapThumbnail(0));
            assertEquals(Math.min(tap, 2), CoreApplication.prefs.getInt("KEY_OPEN_MAP_COUNT", 0));
        }
        // No ad is served, so nothing opens the details a second time.
        shadowOf(Looper.getMainLooper()).idle();
        // A null here means no second details intent was started.
        assertNull(nextStarted());
    }
}
