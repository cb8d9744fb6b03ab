/*
 * Robolectric tests of UnitsActivity and the unit lists on its tabs. A fresh LayoutsServer runs
 * for each test, and "api.server" points the app at it. serverUnits fetches a subset straight from
 * the server through the app's own Retrofit API to build the expected list, and storeUnit writes
 * rows into the local Units table. names reduces units to "id:name" strings, so list order,
 * identity and shown name are all compared in one assertion. The tests check that stored rows and
 * server rows are merged by unitid and ordered by unit_date, and that rows with a link open it.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MapListsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;
import app.ui.units.BuilderBaseTroopsFragment;
import app.ui.units.TroopsFragment;

import com.ralsarex.topclasher.clashbaselayoutlink.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LayoutsServer;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    LayoutsServer server;

    @Before
    public void startServer() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** A finger tap (down, up) on the list's row at that adapter position. */
    public static void tap(RecyclerView list, int position) {
        // findViewByPosition returns only rows that are laid out, so callers wait until the list
        // has children and use on-screen positions.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row is computed from getLeft and getTop, which are relative to the
        // list, and these are the coordinates the list's own dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and then up, 10 ms apart, go through the list's real touch handling rather than
        // performClick, so the adapter's item listener is what reacts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<Units> serverUnits(String subset) throws Exception {
        // The where clause selects the subset and sorts by unit_date ascending, which is the order
        // the screens are expected to show.
        return RetrofitClient.getInstance().create(ClashMapsApi.class).getUnits("http://www.layouts-server.example/service-api.php/",
                "readUnits", " WHERE unit_subset LIKE '" + subset + "' ORDER BY unit_date ASC").execute().body().getUnitsList();
    }

    static void storeUnit(int unitid, String name, String link, String date, String subset) {
        // The row is written straight into the Units table, bypassing the app's merge code, so a
        // test can seed stored state before the screen loads.
        ContentValues values = new ContentValues();
        values.put("unitid", unitid);
        values.put("unit_name", name);
        values.put("unit_link_site", link);
        values.put("unit_date", date);
        values.put("unit_subset", subset);
        CoreApplication.unitsDb.insert("Units", null, values);
    }

    static List<String> names(List<Units> list) {
        List<String> names = new ArrayList<>();
        for (Units units : list) {
            // For example, unitid 99999 named "Stored only" becomes "99999:Stored only".
            names.add(units.getUnitid() + ":" + units.getUnit_name());
        }
        return names;
    }

    @Test
    public void homeVillageTabShowsServerUnitsMergedAndOrderedAndTapOpensLink() throws Exception {
        List<Units> loaded = serverUnits("Troops");
        // At least two server units are needed, so that the list has a linked row after row 0.
        assertTrue(loaded.size() > 1);
        // A stored copy of a server unit with an old name, and a stored unit that has no link.
        storeUnit(loaded.get(0).getUnitid(), "old name", "", "1990-01-01 00:00:00", "Troops");
        storeUnit(99999, "Stored only", "", "1980-01-01 00:00:00", "Troops");

        UnitsActivity activity = Robolectric.buildActivity(UnitsActivity.class,
                new Intent().putExtra("builder_base", false)).setup().get();
        // The home village screen has eight tabs, and the first one, "Troops", holds
        // TroopsFragment.
        assertEquals(8, activity.tabLayout.getTabCount());
        assertEquals("Troops", activity.tabLayout.getTabAt(0).getText().toString());
        TroopsFragment troops = page(activity, TroopsFragment.class);
        // The test waits for child views as well as the adapter, because tap needs rows that are
        // laid out.
        waitFor(() -> troops.unitsAdapter != null && troops.recyclerView.getChildCount() > 0);

        // The stored-only unit has the oldest date (1980), so it comes first. The server units
        // follow in server order, and the stored copy of loaded[0] shows the server's name instead
        // of "old name".
        List<String> expected = new ArrayList<>(Arrays.asList("99999:Stored only"));
        expected.addAll(names(loaded));
        assertEquals(expected, names(troops.unitsAdapter.unitsList));
        // The database holds the same merged list afterward, so the merge was written back and not
        // only shown.
        assertEquals(expected, names(CoreApplication.unitsDatabase.getUnitsList("Troops", " ORDER BY unit_date ASC")));

        // The search starts at 1 because row 0 is the stored-only unit, whose link is empty. The
        // loop finds the first row whose link is not empty.
        int linked = 1;
        while (troops.unitsAdapter.unitsList.get(linked).getUnit_link_site().length() == 0) {
            linked++;
        }
        // Tapping a row with an empty link must start nothing.
        tap(troops.recyclerView, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A linked row opens an ACTION_VIEW intent whose data is exactly that row's
        // unit_link_site.
        tap(troops.recyclerView, linked);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(troops.unitsAdapter.unitsList.get(linked).getUnit_link_site(), opened.getDataString());
    }

    @Test
    public void aTroopsPageStartedWhileAnotherLoadsGetsItsOwnList() throws Exception {
        UnitsActivity activity = Robolectric.buildActivity(UnitsActivity.class,
                new Intent().putExtra("builder_base", true)).setup().get();
        // both pages start loading before either load ends
        final TroopsFragment first = new TroopsFragment(), second = new TroopsFragment();
        // Both fragments are added in one commitNow, so both start loading before either load
        // ends. The wait passes only if each fragment sets an adapter on its own list.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, first).add(android.R.id.content, second).commitNow();
        waitFor(() -> ownList(first).getAdapter() != null && ownList(second).getAdapter() != null);
    }

    static RecyclerView ownList(Fragment fragment) {
        // The lookup is scoped to this fragment's own view, so an adapter set on the other
        // fragment's list does not count.
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void builderBaseScreenShowsItsSixTabs() throws Exception {
        UnitsActivity activity = Robolectric.buildActivity(UnitsActivity.class,
                new Intent().putExtra("builder_base", true)).setup().get();
        // The builder base screen has six tabs, and "Traps" is the last of them, at index 5.
        assertEquals(6, activity.tabLayout.getTabCount());
        assertEquals("Traps", activity.tabLayout.getTabAt(5).getText().toString());
        BuilderBaseTroopsFragment troops = page(activity, BuilderBaseTroopsFragment.class);
        waitFor(() -> troops.adapter != null);
        // With nothing stored, the builder base list must equal the server's "Builder_Base_Troops"
        // subset in server order.
        assertEquals(names(serverUnits("Builder_Base_Troops")), names(troops.adapter.unitsList));
    }

    @Test
    public void insertUpdateUnitsListInsertsUnknownAndUpdatesKnownUnitid() {
        storeUnit(1, "a", "", "2020-01-01 00:00:00", "Spells");
        List<Units> stored = CoreApplication.unitsDatabase.getUnitsList("Spells", " ORDER BY unit_date ASC");
        Units known = stored.get(0);
        // The name is changed only on the in-memory object; the database still says "a" until
        // insert_update_units_list runs.
        known.setUnit_name("a2");
        Units unknown = new Units();
        unknown.setUnitid(2);
        unknown.setUnit_name("b");
        unknown.setUnit_subset("Spells");
        unknown.setUnit_date("2021-01-01 00:00:00");
        // Passed the new list and the stored one, the method updates unitid 1 in place rather than
        // adding a duplicate, and inserts unitid 2. Sorting by date, 2020 before 2021, gives
        // "1:a2" and then "2:b".
        CoreApplication.unitsDatabase.insert_update_units_list(Arrays.asList(known, unknown), stored);
        assertEquals(Arrays.asList("1:a2", "2:b"),
                names(CoreApplication.unitsDatabase.getUnitsList("Spells", " ORDER BY unit_date ASC")));
    }
}
