/*
 * Robolectric tests of the app's startup path. The launcher activity hands off to SplashActivity,
 * which shows th_spinner, bh_spinner and a start button. Pressing start while a LayoutsServer
 * answers stores the chosen hall levels in CoreApplication.prefs, loads maps into
 * CoreApplication.mapsRepository and opens MainActivity2. When nothing listens at the address, the
 * button comes back instead. The app reads the server address from the "api.server" system
 * property, and tearDown clears it after every test. waitFor, shared with MainScreenTest, polls
 * until the asynchronous load has settled.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.CoreApplication;
import app.data.constants.Constants;
import stubs.server.LayoutsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashSetupTest {
    /**
     * Stays null in the tests that start no LayoutsServer, which is why tearDown checks it before
     * calling stop.
     */
    private LayoutsServer server;

    @After
    public void tearDown() {
        // Cleared so that a later test in the same JVM never points at a server that has been
        // stopped.
        System.clearProperty("api.server");
        if (server != null) {
            server.stop();
        }
    }


    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartReachesSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is resolved from the manifest's launch intent rather than named, so
        // the test follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        // The launcher must have started SplashActivity and finished itself; the next test step
        // builds the splash from this same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // The spinner sizes are pinned as they stand: ten entries in th_spinner and six in
        // bh_spinner.
        assertEquals(10, ((Spinner) splash.findViewById(R.id.th_spinner)).getCount());
        assertEquals(6, ((Spinner) splash.findViewById(R.id.bh_spinner)).getCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start_button).getVisibility());
    }

    @Test
    public void startStoresHallsLoadsMapsAndOpensMain() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((Spinner) splash.findViewById(R.id.th_spinner)).setSelection(5);
        ((Spinner) splash.findViewById(R.id.bh_spinner)).setSelection(2);
        // The click starts an asynchronous load, so the results are only checked once the splash
        // finishes, which happens after the maps are saved.
        splash.findViewById(R.id.start_button).performClick();
        waitFor(() -> splash.isFinishing());

        // Spinner positions 5 and 2, set above, must be stored as 9 and 6, so this pins the
        // mapping from spinner position to the saved level.
        assertEquals(9, CoreApplication.prefs.getInt(Constants.townHallKey, 0));
        assertEquals(6, CoreApplication.prefs.getInt(Constants.builderHallKey, 0));
        assertTrue(CoreApplication.prefs.getBoolean("IS_GET_STARTED", false));
        assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The seed holds two maps per village layout and two builder base maps for these halls;
        // the first load marks none of them new.
        List<Maps> village = CoreApplication.mapsRepository.getMaps(9, null, "", false);
        // Builder base maps are queried with the "builderbase" argument; village maps are queried
        // with null in that slot.
        List<Maps> builder = CoreApplication.mapsRepository.getMaps(6, "builderbase", "", false);
        assertEquals(10, village.size());
        assertEquals(2, builder.size());
        // Every village map must belong to hall 9, the level stored above, and none may be flagged
        // new after a first load.
        for (Maps map : village) {
            assertEquals(9, map.getMap_townhall());
            assertEquals(0, map.getIs_new());
        }
    }

    @Test
    public void startWithServerDownBringsStartBack() throws Exception {
        int port;
        // Binding to port 0 makes the system pick a free port, and closing the socket leaves
        // nothing listening there, so the app's request is refused at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.server", "http://127.0.0.1:" + port);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final View start = splash.findViewById(R.id.start_button);
        start.performClick();
        // The button is hidden synchronously inside the click, before any network reply arrives.
        assertEquals(View.GONE, start.getVisibility());
        // Waits for the failure path to show the button again; until then the progress circle is
        // up.
        waitFor(() -> start.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progress_circular).getVisibility());
        // A failed load must leave no trace: the get-started flag stays unset, no activity is
        // started and the splash stays open.
        assertFalse(CoreApplication.prefs.getBoolean("IS_GET_STARTED", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
