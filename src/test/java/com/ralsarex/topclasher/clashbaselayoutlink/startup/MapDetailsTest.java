/*
 * Opens Activity_map_details2 and ImageActivity2 on a map synced from the layouts server, then
 * checks the counts, the image, voting, copying, favorites and comments. setUp marks the War
 * category as loaded and then syncs the server's War maps for town hall 9 into the local
 * repository, so the stored map starts out flagged as new. The helpers query the server directly
 * through ClashMapsApi, so a test can compare what the screen sent with what the server now holds.
 * storedMap reads the local row again on each call. Results that arrive asynchronously are awaited
 * with MainScreenTest.waitFor.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jsibbold.zoomage.ZoomageView;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.Comments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.comments.CommentsAdapter;
import app.comments.UsernameSpan;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;
import stubs.server.LayoutsServer;

/** The map details screen, its full-size image and its comments against the layouts server. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailsTest {
    LayoutsServer server;
    ClashMapsApi api;
    /**
     * The first stored War map. Tests pass it to the screen as the "selected_map" extra.
     */
    Maps map;

    @Before
    public void setUp() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
        // Created after the server address is set.
        api = RetrofitClient.getInstance().create(ClashMapsApi.class);
        // Stored after the War flag is set, so the maps are new: map 1 is Ben's, 13 votes, 107 views.
        CoreApplication.mapsRepository.markCategoryLoaded("War");
        CoreApplication.mapsRepository.syncMaps(serverMaps(), new ArrayList<Maps>(), "War");
        map = storedMap();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * The server's town hall 9 War maps ordered by id, so get(0) is the same map on every call.
     * The filter is sent as a string parameter.
     */
    List<Maps> serverMaps() throws Exception {
        return api.getMapList(Activity_map_details2.SERVER_URL, "readVillageMaps",
                " WHERE map_layout LIKE 'War' AND map_townhall = 9 ORDER BY id").execute().body().getMapsList();
    }

    /**
     * Counts the server's comments on map 1, which is 2 before any test sends one.
     */
    int serverComments() throws Exception {
        return api.getComments(Activity_map_details2.SERVER_URL, "readComments", " WHERE comment_map_id = 1")
                .execute().body().getCommentsList().size();
    }

    Maps storedMap() {
        // The first local War map for town hall 9, ordered by mapid. Calling it again returns the
        // current values, not a cached object.
        return CoreApplication.mapsRepository.getMaps(9, "War", " ORDER BY mapid", false).get(0);
    }

    Activity_map_details2 open(Maps m) {
        // The map goes in as a serializable extra under the same name the list screens use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_map_details2.class);
        return Robolectric.buildActivity(Activity_map_details2.class, intent.putExtra("selected_map", m)).setup().get();
    }

    static String text(Activity_map_details2 details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheMapWithShortCountsAndTheServedImage() throws Exception {
        // The test expects 1499 to show as "1.5k views", which means thousands are cut to one
        // decimal place with a k.
        map.setMap_viewers(1499);
        final Activity_map_details2 details = open(map);
        assertEquals("By Ben", text(details, R.id.map_by_text));
        assertEquals("13 votes", text(details, R.id.votes_text));
        assertEquals("1.5k views", text(details, R.id.viewers_text));
        assertEquals("25 downloads", text(details, R.id.downloads_text));
        // The image is loaded from the server asynchronously.
        waitFor(() -> details.mapImage.getDrawable() != null);
    }

    @Test
    public void imageOpensFullSizeAndBackOrToolbarHomeCloseIt() {
        Activity_map_details2 details = open(map);
        // A click on the image starts ImageActivity2 with the same map, id 1.
        details.findViewById(R.id.map_image).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((Maps) intent.getSerializableExtra("selected_map")).getId());

        ImageActivity2 image = Robolectric.buildActivity(ImageActivity2.class, intent).setup().get();
        assertTrue(image.findViewById(R.id.imageView) instanceof ZoomageView);
        // There are two ways out, and each must finish the screen: a back press, and on a fresh
        // instance, the toolbar's navigation button.
        image.onBackPressed();
        assertTrue(image.isFinishing());

        image = Robolectric.buildActivity(ImageActivity2.class, intent).setup().get();
        for (int i = 0; i < image.toolbar.getChildCount(); i++) {
            if (image.toolbar.getChildAt(i) instanceof ImageButton) {
                image.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(image.isFinishing());
    }

    @Test
    public void voteCopyAndViewReachTheServerAndTheMapsTable() throws Exception {
        // The map starts out new, and a single visit has to clear that.
        assertEquals(1, map.getIs_new());
        Activity_map_details2 details = open(map);
        details.findViewById(R.id.vote_button).performClick();
        // Voting twice still counts as one vote, so the server's total goes from 13 to 14, not 15.
        details.findViewById(R.id.vote_button).performClick();
        details.findViewById(R.id.copy_button).performClick();
        // Copy opens a VIEW intent to the server's copy link for map 1.
        Intent copy = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, copy.getAction());
        assertEquals("http://www.layouts-server.example/copy/1", copy.getDataString());
        assertEquals("Voted", text(details, R.id.vote_button));

        // The view, the vote and the copy each add one on the server: views 107 to 108, votes 13
        // to 14, downloads 25 to 26.
        waitFor(() -> {
            Maps served = serverMaps().get(0);
            return served.getMap_votes() == 14 && served.getMap_viewers() == 108 && served.getMap_downloads() == 26;
        });
        // The local row mirrors the server's new counts, records that this user liked, viewed and
        // downloaded the map, and is no longer new.
        Maps stored = storedMap();
        assertEquals(1, stored.getLike());
        assertEquals(1, stored.getIs_viewed());
        assertEquals(1, stored.getIs_downloaded());
        assertEquals(0, stored.getIs_new());
        assertEquals(14, stored.getMap_votes());
        assertEquals(108, stored.getMap_viewers());
        assertEquals(26, stored.getMap_downloads());

        // Seen, voted and copied once: opening it again counts nothing more.
        open(stored);
        // Nothing should happen here, so there is no condition to wait for. The sleep and the idle
        // give a stray view request time to reach the server before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(108, serverMaps().get(0).getMap_viewers());
    }

    @Test
    public void favoriteTogglePutsTheMapInAndOutOfFavorites() {
        Activity_map_details2 details = open(map);
        // The first click puts map 1 among the home maps and changes the button label. The second
        // click takes it out again.
        details.findViewById(R.id.favorite_button).performClick();
        assertEquals(1, CoreApplication.mapsRepository.getHomeMaps().size());
        assertEquals(1, CoreApplication.mapsRepository.getHomeMaps().get(0).getId());
        assertEquals("Remove from favorites", text(details, R.id.favorite_button));
        details.findViewById(R.id.favorite_button).performClick();
        assertEquals(0, CoreApplication.mapsRepository.getHomeMaps().size());
    }

    @Test
    public void commentsLoadFromTheServerAndAreKept() throws Exception {
        final Activity_map_details2 details = open(map);
        // The server holds two comments for map 1.
        waitFor(() -> details.commentsAdapter.getItemCount() == 2);
        // The holder is created and bound by hand, so the row can be checked without waiting for a
        // layout pass.
        CommentsAdapter.CommentViewHolder row = details.commentsAdapter.onCreateViewHolder(details.commentsRecyclerView, 0);
        details.commentsAdapter.onBindViewHolder(row, 0);
        Spanned comment = (Spanned) row.commentText.getText();
        // Name and message are joined by two spaces. The UsernameSpan covers only the three-letter
        // name and ends at index 3.
        assertEquals("Ben  Two stars at most on this one.", comment.toString());
        UsernameSpan name = comment.getSpans(0, comment.length(), UsernameSpan.class)[0];
        assertEquals(3, comment.getSpanEnd(name));
        // The date shows as a relative age.
        assertTrue(row.dateText.getText().toString().endsWith(" ago"));

        // Loaded comments are also kept locally under the map id. Index 1 is the server's second
        // comment.
        List<Comments> kept = CoreApplication.commentsDatabase.getComments(1);
        assertEquals(2, kept.size());
        assertEquals("Held well against a max army.", kept.get(1).getComment_user_message());
    }

    @Test
    public void typedCommentIsSentUnderTheStoredNameAndShows() throws Exception {
        final Activity_map_details2 details = open(map);
        // Sending stores the typed name under userNameKey, puts the new comment first in the list,
        // clears the message box, and gives the server a third comment.
        details.nameEdit.setText("Zoe");
        details.commentEdit.setText("Great base");
        details.sendButton.performClick();
        waitFor(() -> details.comments.size() == 3);
        assertEquals("Zoe", details.comments.get(0).getComment_user_name());
        assertEquals("Great base", details.comments.get(0).getComment_user_message());
        assertEquals("Zoe", CoreApplication.prefs.getString(Constants.userNameKey, null));
        assertEquals("", details.commentEdit.getText().toString());
        assertEquals(3, serverComments());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Activity_map_details2 details = open(map);
        // Text made only of spaces counts as empty, so a toast asks for a comment first.
        details.commentEdit.setText("   ");
        details.sendButton.performClick();
        assertEquals("Write a comment first", ShadowToast.getTextOfLatestToast());
        // The sleep and the idle let any stray send reach the server before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, serverComments());
    }

    @Test
    public void leavingRaisesTheResyncFlagOfTheMapsTab() {
        // The first five layouts match the five flags by index. "builderbase" at index 5 matches
        // none of them, so for it every flag has to stay false.
        String[] layouts = {"War", "Trophy", "Farming", "Hybrid", "Funny", "builderbase"};
        for (int i = 0; i < layouts.length; i++) {
            // All flags are reset each round, so the only flag that can be true is one raised by
            // this exit.
            Constants.warMapsChanged = Constants.trophyMapsChanged = Constants.farmingMapsChanged = false;
            Constants.hybridMapsChanged = Constants.funnyMapsChanged = false;
            map.setMap_layout(layouts[i]);
            Activity_map_details2 details = open(map);
            details.onBackPressed();
            assertTrue(details.isFinishing());
            boolean[] flags = {Constants.warMapsChanged, Constants.trophyMapsChanged, Constants.farmingMapsChanged,
                    Constants.hybridMapsChanged, Constants.funnyMapsChanged};
            for (int tab = 0; tab < flags.length; tab++) {
                // tab == i holds only for the layout's own flag, and the message names the layout
                // and the tab if it fails.
                assertEquals(layouts[i] + " tab " + tab, tab == i, flags[tab]);
            }
        }
    }
}
