package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.builderbase.ui.BuilderBaseMapsFragment;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.maps.fragments.FunnyMapsFragment;
import app.maps.fragments.MapsFragment;
import app.maps.fragments.TrophyFragment;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LayoutsServer;

/** The village and builder base map lists against the layouts server. */
@RunWith(RobolectricTestRunner.class)
public class MapListsTest {
    static final int HALL = 11, OTHER_HALL = 10, BUILDER_HALL = 9, OTHER_BUILDER_HALL = 8;
    LayoutsServer server;

    @Before
    public void setUp() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
        Constants.orderByMapDate = " ORDER BY map_date DESC";
        Constants.currentTownHall = HALL;
        Constants.currentBuilderHall = BUILDER_HALL;
        MapsFragment.adapter = null;
        TrophyFragment.adapter = null;
        FunnyMapsFragment.mapsAdapter = null;
        BuilderBaseMapsFragment.mapsAdapter = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** The server's maps of that layout and hall, in that order. */
    static List<Maps> serverMaps(String layout, int hall, String order) throws Exception {
        return RetrofitClient.getInstance().create(ClashMapsApi.class).getMapList(Activity_map_details2.SERVER_URL, "readVillageMaps",
                " WHERE map_layout LIKE '" + layout + "' AND map_townhall = " + hall + order).execute().body().getMapsList();
    }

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
        final List<Integer> expected = sortedIds(serverMaps(layout, hall, ""));
        assertFalse(expected.isEmpty());
        waitFor(() -> shown.call() != null && sortedIds(shown.call()).equals(expected));
    }

    static void pickRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    ActivityVillageMaps2 villageMaps() throws Exception {
        ActivityVillageMaps2 activity = Robolectric.buildActivity(ActivityVillageMaps2.class).setup().get();
        waitForMaps(() -> MapsFragment.adapter == null ? null : MapsFragment.adapter.items, "War", HALL);
        return activity;
    }

    @Test
    public void tabsShowTheServersMapsOfTheHallAndLayout() throws Exception {
        villageMaps();
        ActivityVillageMaps2.viewPager.setCurrentItem(4);
        waitForMaps(() -> FunnyMapsFragment.mapsAdapter == null ? null : FunnyMapsFragment.mapsAdapter.items, "Funny", HALL);
    }

    @Test
    public void anotherTownHallShowsItsMaps() throws Exception {
        ActivityVillageMaps2 activity = villageMaps();
        List<Integer> before = sortedIds(MapsFragment.adapter.items);
        activity.findViewById(R.id.choice_layout).performClick();
        pickRow(activity.townhallList, OTHER_HALL - 4);
        waitForMaps(() -> MapsFragment.adapter.items, "War", OTHER_HALL);
        assertNotEquals(before, sortedIds(MapsFragment.adapter.items));
        assertEquals("Townhall " + OTHER_HALL, ((TextView) activity.findViewById(R.id.text_view_title)).getText().toString());
    }

    @Test
    public void sortByVotesOrdersTheList() throws Exception {
        ActivityVillageMaps2 activity = villageMaps();
        waitForMaps(() -> TrophyFragment.adapter == null ? null : TrophyFragment.adapter.items, "Trophy", HALL);
        assertFalse(byVotes(TrophyFragment.adapter.items));
        activity.findViewById(R.id.sort_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TrophyFragment.adapter = null;
        dialog.getListView().performItemClick(null, 1, 1);
        waitForMaps(() -> TrophyFragment.adapter == null ? null : TrophyFragment.adapter.items, "Trophy", HALL);
        assertTrue(byVotes(TrophyFragment.adapter.items));
        assertEquals("Top Rated", activity.sortLabel.getText().toString());
    }

    static boolean byVotes(List<Object> items) {
        for (int i = 1; i < items.size(); i++) {
            if (((Maps) items.get(i - 1)).getMap_votes() < ((Maps) items.get(i)).getMap_votes()) {
                return false;
            }
        }
        return true;
    }

    ActivityBuilderhallMaps2 builderMaps() throws Exception {
        ActivityBuilderhallMaps2 activity = Robolectric.buildActivity(ActivityBuilderhallMaps2.class).setup().get();
        waitForMaps(() -> BuilderBaseMapsFragment.mapsAdapter == null ? null : BuilderBaseMapsFragment.mapsAdapter.items,
                "builderbase", BUILDER_HALL);
        return activity;
    }

    @Test
    public void builderHallChoiceShowsThatHallsMaps() throws Exception {
        ActivityBuilderhallMaps2 activity = builderMaps();
        activity.findViewById(R.id.choice_layout).performClick();
        pickRow(activity.builderhallList, OTHER_BUILDER_HALL - 4);
        waitForMaps(() -> BuilderBaseMapsFragment.mapsAdapter.items, "builderbase", OTHER_BUILDER_HALL);
        assertEquals("Builderhall " + OTHER_BUILDER_HALL, activity.titleView.getText().toString());
    }

    static int shownType(RecyclerView list) {
        return list.getChildViewHolder(list.getChildAt(0)).getItemViewType();
    }

    @Test
    public void toggleSwitchesItemLayouts() throws Exception {
        CoreApplication.prefsEditor.putInt(Constants.gridListKey, 0).commit();
        ActivityBuilderhallMaps2 activity = builderMaps();
        RecyclerView list = BuilderBaseMapsFragment.mapsRecyclerView;
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, shownType(list));
        assertTrue(BuilderBaseMapsFragment.layoutManager.getSpanCount() > 1);
        activity.findViewById(R.id.layout_toggle_layout).performClick();
        waitFor(() -> shownType(list) == 2);
        assertEquals(1, BuilderBaseMapsFragment.layoutManager.getSpanCount());
        assertEquals(1, CoreApplication.prefs.getInt(Constants.gridListKey, 0));
        activity.findViewById(R.id.layout_toggle_layout).performClick();
        waitFor(() -> shownType(list) == 1);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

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
        waitFor(() -> MapsFragment.recyclerView.getChildCount() > 1);
        assertOpened(tapThumbnail(1));

        // Funny maps have no ads: a touch on a row opens that row's map.
        ActivityVillageMaps2.viewPager.setCurrentItem(4);
        waitFor(() -> FunnyMapsFragment.mapsAdapter != null && FunnyMapsFragment.mapsRecyclerView.getChildCount() > 1);
        RecyclerView list = FunnyMapsFragment.mapsRecyclerView;
        View row = list.getLayoutManager().findViewByPosition(1);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertOpened((Maps) FunnyMapsFragment.mapsAdapter.items.get(1));
    }

    @Test
    public void thirdTapPassesTheInterstitialGate() throws Exception {
        villageMaps();
        waitFor(() -> MapsFragment.recyclerView.getChildCount() > 0);
        for (int tap = 1; tap <= 3; tap++) {
            assertOpened(tapThumbnail(0));
            assertEquals(Math.min(tap, 2), CoreApplication.prefs.getInt("KEY_OPEN_MAP_COUNT", 0));
        }
        // No ad is served, so nothing opens the details a second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }
}
