/*
 * Drives MainActivity2 under Robolectric against a LayoutsServer that each test starts and stops,
 * and checks what the main screen shows and what it stores. setUp points the "api.server" system
 * property at the server, resets static flags in Constants and writes the preferences that a
 * finished setup leaves behind, so launch() opens straight onto the home tab. The helpers waitFor,
 * shown, selectTab and shownCount all drain the paused main looper before they read anything.
 * Fragment transactions and answers from the server only take effect once queued main-thread work
 * runs. The other test classes reuse waitFor and launch.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.home.HallSettingsFragment;
import app.home.HomeFragment;
import app.home.VillageMapsFragment;

import com.google.android.gms.ads.AdView;
import com.ralsarex.topclasher.clashbaselayoutlink.News.Activity_news;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LayoutsServer;

/** The main screen after setup: bottom tabs, drawer, banner tokens, back handling, hall settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test can see another test's server or
     * its data.
     */
    LayoutsServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports where the server listens.
        server = LayoutsServer.start(0);
        // Set before any activity is built, so the address is already in place when the screen
        // makes its first requests.
        System.setProperty("api.server", server.url());
        // These are statics, so they keep their values from test to test in the same JVM and must
        // be reset here rather than trusted to start at their defaults.
        Constants.isFirstLaunch = true;
        Constants.backPressedOnRoot = false;
        // as setup leaves it: levels chosen, the first home run still to come
        CoreApplication.prefsEditor.putBoolean("IS_GET_STARTED", true).putInt(Constants.townHallKey, 11)
                .putInt(Constants.builderHallKey, 9).putBoolean(Constants.homeFirstRunKey, true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition until it holds and fails with "timed out" after about ten seconds. Each
     * round first advances the main looper by 20 ms, which runs posted and delayed callbacks, and
     * then sleeps 10 ms of real time so that background HTTP threads can make progress. The
     * condition runs on the test thread, so it should only read state.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked before every idle, so a condition that never holds fails the
            // test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static MainActivity2 launch() {
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs whatever those steps posted.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Lets pending transactions commit first, so the result is the fragment in famContainer right
     * now, or null if the container is empty.
     */
    static Fragment shown(MainActivity2 activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.famContainer);
    }

    /**
     * Clicks the bottom bar item as a tap would, then idles so the tab's fragment transaction has
     * finished before the caller checks it.
     */
    static void selectTab(MainActivity2 activity, int id) {
        activity.bottomBar.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeAndStoresTheServerTokensForTheBanner() throws Exception {
        final MainActivity2 activity = launch();
        // On launch the home tab is shown, and the three ad values sent by the server are stored
        // under these preference keys.
        assertTrue(shown(activity) instanceof HomeFragment);

        final ViewGroup banner = activity.findViewById(R.id.mainLayout);
        // The banner is added only after the server's answer arrives, so the test waits for it
        // instead of asserting right after launch.
        waitFor(() -> banner.getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("ca-app-pub-0000000000000000/0000000017", CoreApplication.prefs.getString("KEY_APP_ID", null));
        assertEquals("ca-app-pub-0000000000000000/0000000020", CoreApplication.prefs.getString("KEY_STANDARD_BANNER_THREE", null));
        assertEquals("ca-app-pub-0000000000000000/0000000024", CoreApplication.prefs.getString("KEY_INTERSTITIAL_BANNER_NEW", null));
    }

    @Test
    public void favoritesTabListsTheFavoriteMapsAndATapOpensTheDetails() throws Exception {
        // Two War maps for town hall 11 are stored, and only id 5 is marked favorite, so the
        // Favorites list has to show exactly one row.
        Maps map = new Maps();
        map.setId(5);
        map.setMap_townhall(11);
        map.setMap_layout("War");
        map.setMap_date("2024-06-06 11:00:00");
        Maps other = new Maps();
        other.setId(6);
        other.setMap_townhall(11);
        other.setMap_layout("War");
        ArrayList<Maps> maps = new ArrayList<>();
        maps.add(map);
        maps.add(other);
        CoreApplication.mapsRepository.storeMaps(maps, new ArrayList<Maps>(), false);
        ContentValues favorite = new ContentValues();
        favorite.put(Maps.KEY_favorite, 1);
        // The favorite flag is written straight into the table, so no screen under test plays a
        // part in setting it.
        CoreApplication.mapsDb.update(Maps.TABLE, favorite, Maps.KEY_ID + " = 5", null);

        final MainActivity2 activity = launch();
        selectTab(activity, R.id.favorites);
        assertTrue(shown(activity) instanceof VillageMapsFragment);
        assertEquals("Favorites", activity.titleText.getText().toString());
        final RecyclerView list = ((VillageMapsFragment) shown(activity)).recyclerView;
        waitFor(() -> list.getChildCount() > 0);
        // An item count of 1 proves that map 6, which is not a favorite, was filtered out.
        assertEquals(1, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        // The touch goes to the centre of the first row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 10 ms apart, sent to the RecyclerView itself, form a tap
        // that reaches whatever touch handling the list has. Calling performClick on a child view
        // would skip that handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric records started intents instead of launching them. The details screen has to
        // receive the tapped map, id 5.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_map_details2.class.getName(), details.getComponent().getClassName());
        assertEquals(5, ((Maps) details.getSerializableExtra("selected_map")).getId());
    }

    /** Runs the drawer's slide to its end (nothing draws here, and drawing is what moves it). */
    static void settleDrawer(MainActivity2 activity) {
        // 50 rounds of 20 ms give the drawer about one simulated second to finish sliding.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each call to computeScroll moves the drawer's scroller one step, which is the work
            // drawing would otherwise do.
            activity.drawerLayout.computeScroll();
        }
    }

    @Test
    public void drawerOpensUnitsNewsShareAndRateAndCloses() {
        MainActivity2 activity = launch();
        // Clicks every ImageButton in the toolbar. The navigation icon is one of them, and the
        // drawer is expected to be open afterwards.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        settleDrawer(activity);
        // Gravity value 3 is LEFT, so this checks the left-hand drawer.
        assertTrue(activity.drawerLayout.isDrawerOpen(3));

        // Intents are collected in the same order as the items, so started.get(i) belongs to
        // items[i].
        int[] items = {R.id.nav_village_units, R.id.nav_builder_units, R.id.nav_news, R.id.nav_share, R.id.nav_rate};
        ArrayList<Intent> started = new ArrayList<>();
        for (int item : items) {
            activity.navigationView.getMenu().performIdentifierAction(item, 0);
            // getNextStartedActivity takes the intent off the queue. Reading exactly one per item
            // keeps the two lists aligned, and a null would mean that item started nothing.
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        // Choosing drawer items should also close the drawer, but that only shows once the slide
        // has been run.
        settleDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(3));

        assertEquals(UnitsActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(started.get(0).getBooleanExtra("builder_base", true));
        assertEquals(UnitsActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(started.get(1).getBooleanExtra("builder_base", false));
        assertEquals(Activity_news.class.getName(), started.get(2).getComponent().getClassName());
        // Share wraps its send intent in a chooser. The inner intent's text has to contain the
        // store details link for the app's own package.
        assertEquals(Intent.ACTION_CHOOSER, started.get(3).getAction());
        Intent shared = started.get(3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
        assertEquals("market://details?id=" + activity.getPackageName(), started.get(4).getDataString());
    }

    @Test
    public void backClosesTheDrawerFirstAndReturnsHomeFromAnotherTab() {
        MainActivity2 activity = launch();
        // A back press on the home tab with an empty back stack only raises backPressedOnRoot. It
        // does not finish the activity or change the fragment.
        activity.onBackPressed();
        assertTrue(Constants.backPressedOnRoot);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // Lowered again so that the final assertion can show later back presses never raised it.
        Constants.backPressedOnRoot = false;
        selectTab(activity, R.id.favorites);
        // Moving to another tab pushes one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Passing false opens the drawer without animation, so it is open at once.
        activity.drawerLayout.openDrawer(3, false);
        // With the drawer open, back only closes it and the Favorites fragment stays.
        activity.onBackPressed();
        settleDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(3));
        assertTrue(shown(activity) instanceof VillageMapsFragment);

        // size 1: the home tab again, with HomeFragment put on the back stack in its place
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(activity.bottomBar.findViewById(R.id.home).isSelected());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // size 1 on the home tab adds one more; size 2 changes nothing
        activity.onBackPressed();
        assertEquals(2, shownCount(activity));
        // A further back press at size 2 leaves the count, the fragment and the root flag as they
        // were.
        activity.onBackPressed();
        assertEquals(2, shownCount(activity));
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(Constants.backPressedOnRoot);
    }

    static int shownCount(MainActivity2 activity) {
        // Idles first, as shown() does, so the count includes transactions that were still
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    @Test
    public void hallSettingsStoreTheLevelsAndClearTheFlagsOnlyWhenTheTownHallChanges() {
        // All five per-layout done flags are set before launch, so the test can see which settings
        // change clears them.
        String[] flags = {Constants.warDoneKey, Constants.trophyDoneKey, Constants.farmingDoneKey,
                Constants.hybridDoneKey, Constants.funnyDoneKey};
        for (String flag : flags) {
            CoreApplication.prefsEditor.putBoolean(flag, true);
        }
        CoreApplication.prefsEditor.commit();
        MainActivity2 activity = launch();
        selectTab(activity, R.id.user_settings);
        assertTrue(shown(activity) instanceof HallSettingsFragment);
        assertEquals("User", activity.titleText.getText().toString());
        View settings = shown(activity).getView();
        Spinner townHall = settings.findViewById(R.id.townHallSpinner);
        Spinner builderHall = settings.findViewById(R.id.builderHallSpinner);
        // Stored halls 11 and 9 select positions 7 and 5, so position p stands for hall p + 4 in
        // both spinners.
        assertEquals(7, townHall.getSelectedItemPosition());
        assertEquals(5, builderHall.getSelectedItemPosition());

        // Position 1 is builder hall 5. Saving it stores 5 in the preferences and in the static,
        // but every done flag stays set.
        builderHall.setSelection(1);
        settings.findViewById(R.id.changeLayout).performClick();
        assertEquals(5, CoreApplication.prefs.getInt(Constants.builderHallKey, 0));
        assertEquals(5, Constants.currentBuilderHall);
        for (String flag : flags) {
            assertTrue(CoreApplication.prefs.getBoolean(flag, false));
        }
        // The toast confirms the save.
        assertEquals("successfully changed", ShadowToast.getTextOfLatestToast());

        // Position 2 is town hall 6. Only a town hall change clears the done flags, and it updates
        // both the saved and the current town hall statics.
        townHall.setSelection(2);
        settings.findViewById(R.id.changeLayout).performClick();
        assertEquals(6, CoreApplication.prefs.getInt(Constants.townHallKey, 0));
        assertEquals(6, Constants.savedTownHall);
        assertEquals(6, Constants.currentTownHall);
        for (String flag : flags) {
            assertFalse(CoreApplication.prefs.getBoolean(flag, true));
        }
    }
}
