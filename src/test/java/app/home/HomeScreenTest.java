/*
 * Launches the main activity against a local LayoutsServer and checks the home fragment through
 * its views, the statics in Constants, and shared preferences. Each test starts a new server,
 * points the api.server property at it, and resets the statics and preferences that an earlier
 * launch could have changed. Each call to start() plays one more app launch, so several calls in
 * one test stand for several launches. Checks that depend on the server's reply poll with waitFor
 * until the fragment holds the data.
 */
package app.home;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.launch;
import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.core.CoreApplication;
import app.data.constants.Constants;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.MainActivity2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LayoutsServer;

/** The home tab: its menu, the badges of new maps, and the rating and update prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    LayoutsServer server;

    @Before
    public void setUp() throws Exception {
        server = LayoutsServer.start(0);
        // Set before any launch so the app reads this server's address and no other.
        System.setProperty("api.server", server.url());
        Constants.backPressedOnRoot = false;
        Constants.startDate = null;
        Constants.endDate = null;
        Constants.villageBudgeCount = 0;
        // Put back to fresh values so that counts, dates and the back-press flag left by an
        // earlier test do not leak into this one.
        Constants.builderBudgeCount = 0;
        // Saved halls 11 and 9 are the values the menu clicks are expected to copy into
        // currentTownHall and currentBuilderHall. homeFirstRunKey starts true, and the tests that
        // need received maps or prompts set it false first. commit() writes at once, so the next
        // launch reads these values.
        CoreApplication.prefsEditor.putBoolean("IS_GET_STARTED", true).putInt(Constants.townHallKey, 11)
                .putInt(Constants.builderHallKey, 9).putBoolean(Constants.homeFirstRunKey, true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new start of the app: the statics begin as in a fresh process. */
    static HomeFragment start() {
        // Reset on every call so that each start() counts as a fresh launch for the rating and
        // update rules.
        Constants.isFirstLaunch = true;
        MainActivity2 activity = launch();
        // The home tab is the fragment in the famContainer slot; the cast fails if any other
        // fragment is placed there.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.famContainer);
    }

    /**
     * Gives a moment the given number of days before now as a GMT string in the form the
     * later-keys hold. Fractions work: 4.2 days is 100.8 hours back.
     */
    static String gmtDaysAgo(double days) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(System.currentTimeMillis() - (long) (days * 24 * 3600 * 1000)));
    }

    @Test
    public void theSixMenuEntriesOpenTheirScreens() {
        HomeFragment home = start();
        View view = home.getView();
        MainActivity2 activity = (MainActivity2) home.getActivity();
        Constants.newWarMapIds.add(3);
        Constants.newFunnyMapIds.add(4);
        Constants.newBuilderBaseMapIds.add(5);
        Constants.currentTownHall = 4;
        // Stale values are planted before the click. The asserts then show that the village entry
        // clears the war and funny lists, copies the saved hall 11, and restores date ordering.
        Constants.orderByMapDate = " ORDER BY map_votes DESC";

        view.findViewById(R.id.laytChart).performClick();
        assertEquals(ActivityVillageMaps2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.newWarMapIds.isEmpty() && Constants.newFunnyMapIds.isEmpty());
        assertEquals(11, Constants.currentTownHall);
        assertEquals(" ORDER BY map_date DESC", Constants.orderByMapDate);

        view.findViewById(R.id.laytChampion).performClick();
        assertEquals(ActivityBuilderhallMaps2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.newBuilderBaseMapIds.isEmpty());
        // The builder entry clears only the builder base list and copies the saved builder hall 9.
        assertEquals(9, Constants.currentBuilderHall);

        view.findViewById(R.id.laytStore).performClick();
        // The store and share entries both point at the app's own package, and share wraps its
        // text in a chooser.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.laytShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=" + activity.getPackageName()));
        view.findViewById(R.id.laytPrivacy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("privacy_policy.html"));
        view.findViewById(R.id.laytComingSoon).performClick();
        assertEquals("Not available in this version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgesCountTheHallsNewMapsOnceMapsWereReceivedBeforeAndHideAtZero() throws Exception {
        // Set false here, unlike the setUp default, so that maps received on launch are stored and
        // counted.
        CoreApplication.prefsEditor.putBoolean(Constants.homeFirstRunKey, false).commit();
        // the first receive marks nothing new
        start();
        // Polls until both added flags are set, that is, until village and builder maps have each
        // been stored once.
        waitFor(() -> CoreApplication.prefs.getBoolean(Constants.villageDbAddedKey, false)
                && CoreApplication.prefs.getBoolean(Constants.builderDbAddedKey, false));
        assertEquals(View.GONE, HomeFragment.badgeViewOne.getVisibility());
        assertEquals(View.GONE, HomeFragment.badgeViewTwo.getVisibility());

        // maps not stored yet are new on a later receive: hall 11 has ten village maps, builder hall 9 two
        CoreApplication.mapsDb.delete(Maps.TABLE, null, null);
        start();
        waitFor(() -> HomeFragment.badgeViewOne.getVisibility() == View.VISIBLE
                && HomeFragment.badgeViewTwo.getVisibility() == View.VISIBLE);
        assertEquals("10", HomeFragment.badgeViewOne.getText().toString());
        assertEquals("2", HomeFragment.badgeViewTwo.getText().toString());
        // Only the village count is checked in preferences, and it must equal the first badge.
        assertEquals(10, CoreApplication.prefs.getInt(Constants.villageBudgeCountKey, 0));
    }

    @Test
    public void ratingPromptOnTheThirdLaunchThenAfterTwoDaysAndFourMoreLaunches() {
        assertFalse(start().rateDialog.isShowing());
        assertFalse(start().rateDialog.isShowing());
        HomeFragment third = start();
        // The prompt follows a launch counter kept under KEY_app_run_times2, which the later steps
        // overwrite directly.
        assertTrue(third.rateDialog.isShowing());
        third.rateDialogView.findViewById(R.id.lay_later).performClick();
        assertFalse(third.rateDialog.isShowing());
        // Later stores a timestamp under maybeLaterKey, which the later steps rewrite to move the
        // postponement into the past.
        assertTrue(CoreApplication.prefs.contains(Constants.maybeLaterKey));

        // postponed today: held however many launches pass
        CoreApplication.prefsEditor.putInt("KEY_app_run_times2", 10).commit();
        assertFalse(start().rateDialog.isShowing());
        // more than two days: held until four launches were counted before this one
        CoreApplication.prefsEditor.putString(Constants.maybeLaterKey, gmtDaysAgo(3)).putInt("KEY_app_run_times2", 3).commit();
        // With the counter at 3, this launch only brings it to 4. The next launch sees four
        // earlier launches, shows the prompt, and resets the counter to 0.
        assertFalse(start().rateDialog.isShowing());
        HomeFragment shown = start();
        assertTrue(shown.rateDialog.isShowing());
        assertEquals(0, CoreApplication.prefs.getInt("KEY_app_run_times2", -1));

        // rated: never again
        shown.rateDialogView.findViewById(R.id.lay_rate).performClick();
        CoreApplication.prefsEditor.putString(Constants.maybeLaterKey, gmtDaysAgo(3)).putInt("KEY_app_run_times2", 9).commit();
        // A three-day-old later mark and a counter of 9 would otherwise be enough, yet the prompt
        // stays hidden after rate was tapped.
        assertFalse(start().rateDialog.isShowing());
    }

    @Test
    public void updatePromptOnlyForANewerCodeAndHeldFourDaysAfterLater() throws Exception {
        // KEY_rate 1 keeps the rating prompt out of the way, so only the update prompt is in play.
        CoreApplication.prefsEditor.putBoolean(Constants.homeFirstRunKey, false).putInt("KEY_rate", 1).commit();
        // the server offers version code 1, the installed one
        final HomeFragment same = start();
        // updateVersions becomes non-null once the reply has arrived. Waiting on it shows the
        // check ran before the assert that no dialog is showing.
        waitFor(() -> same.updateVersions != null);
        assertFalse(same.promptDialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        final HomeFragment newer = start();
        waitFor(() -> newer.promptDialog.isShowing());
        newer.promptDialogView.findViewById(R.id.lay_later).performClick();
        assertFalse(newer.promptDialog.isShowing());

        CoreApplication.prefsEditor.putString(Constants.maybeLaterUpdateKey, gmtDaysAgo(4.2)).commit();
        final HomeFragment held = start();
        waitFor(() -> held.updateVersions != null);
        // At 4.2 days after Later the prompt is still held, so the hold is expected to last past
        // the fourth day; the next case releases it at 5.5 days.
        assertFalse(held.promptDialog.isShowing());

        CoreApplication.prefsEditor.putString(Constants.maybeLaterUpdateKey, gmtDaysAgo(5.5)).commit();
        final HomeFragment again = start();
        waitFor(() -> again.promptDialog.isShowing());
        again.promptDialogView.findViewById(R.id.lay_update).performClick();
        // Update opens the store page of the app's own package.
        assertEquals("market://details?id=" + again.getActivity().getPackageName(),
                shadowOf(again.getActivity()).getNextStartedActivity().getDataString());
    }
}
