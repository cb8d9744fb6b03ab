/*
 * Drives MapsRepository through the cycle the screens use: a first store into an empty table, then
 * a reread whose rows are passed back as the stored argument of the next store. The cases fix when
 * a map counts as new and where that count appears: on a badge view, in preferences, or in a
 * per-layout id list. They also fix which columns survive a resync. All state is shared through
 * CoreApplication's database and preferences and the statics in Constants.
 */
package app.data.repository;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.CoreApplication;
import app.data.constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class MapsRepositoryTest {
    /**
     * Uses the app-wide instance, so the asserts read the same mapsDb and prefs that the
     * repository writes.
     */
    private final MapsRepository repository = CoreApplication.mapsRepository;

    /**
     * Every helper map is town hall 9, to match the getMaps(9, ...) reads. Only the votes differ,
     * so a change in the server counter is visible.
     */
    static Maps map(int id, String layout, int votes) {
        Maps map = new Maps();
        map.setId(id);
        map.setMap_layout(layout);
        map.setMap_townhall(9);
        map.setMap_votes(votes);
        map.setMap_date("2024-01-0" + id);
        return map;
    }

    @Test
    public void homeMapsAreNewOnlyAfterTheFirstStoreAndCountedOnTheBadge() {
        Constants.savedTownHall = 9;
        TextView badge = new TextView(RuntimeEnvironment.getApplication());
        // This is the first store, against an empty stored list. The map is written with is_new 0
        // and the badge stays GONE.
        repository.showMaps(badge, Collections.singletonList(map(1, "War", 5)), new ArrayList<Maps>(), false);
        assertEquals(0, repository.getMaps(9, null, "", false).get(0).getIs_new());
        assertEquals(View.GONE, badge.getVisibility());

        // stored must be read back before the second store. showMaps judges each map against this
        // list, so map 1 counts as known and only map 2 is new.
        List<Maps> stored = repository.getMaps(9, null, "", false);
        repository.showMaps(badge, Arrays.asList(map(1, "War", 5), map(2, "Funny", 1)), stored, false);
        // The order clause brings its own leading space and makes index 0 map 1 and index 1 map 2.
        List<Maps> maps = repository.getMaps(9, null, " ORDER BY mapid", false);
        assertEquals(0, maps.get(0).getIs_new());
        assertEquals(1, maps.get(1).getIs_new());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One new map shows up in three places: the badge text, the badge's visibility, and the
        // village badge count preference.
        assertEquals("1", badge.getText().toString());
        assertEquals(1, CoreApplication.prefs.getInt(Constants.villageBudgeCountKey, 0));
    }

    @Test
    public void tabMapsAreNewOnlyAfterTheLayoutIsMarkedAndGoToItsBadgeList() {
        repository.syncMaps(Collections.singletonList(map(1, "Trophy", 5)), new ArrayList<Maps>(), "Trophy");
        // The layout is marked only after the first sync, so that sync flags nothing and the
        // second one can flag map 2.
        repository.markCategoryLoaded("Trophy");
        List<Maps> stored = repository.getMaps(9, "Trophy", "", false);
        repository.syncMaps(Arrays.asList(map(1, "Trophy", 5), map(2, "Trophy", 1)), stored, "Trophy");

        List<Maps> maps = repository.getMaps(9, "Trophy", " ORDER BY mapid", true);
        assertEquals(0, maps.get(0).getIs_new());
        assertEquals(1, maps.get(1).getIs_new());
        // New Trophy ids are collected in Constants.newTrophyMapIds rather than shown on a view.
        assertEquals(Collections.singletonList(2), Constants.newTrophyMapIds);
    }

    @Test
    public void resyncKeepsFavoriteAndLikeAndTakesServerCounters() {
        repository.syncMaps(Collections.singletonList(map(1, "War", 5)), new ArrayList<Maps>(), "War");
        ContentValues mine = new ContentValues();
        mine.put(Maps.KEY_favorite, 1);
        mine.put(Maps.KEY_like, 1);
        // No where clause, so favorite and like are set to 1 on every row, playing the user's own
        // marks.
        CoreApplication.mapsDb.update(Maps.TABLE, mine, null, null);

        List<Maps> stored = repository.getMaps(9, "War", "", false);
        // The resync brings 42 votes for the same id. The server count replaces 5, favorite and
        // like stay 1, and the row is updated rather than duplicated, so the size stays 1.
        repository.syncMaps(Collections.singletonList(map(1, "War", 42)), stored, "War");
        Maps map = repository.getHomeMaps().get(0);
        assertEquals(1, map.getFavorite());
        assertEquals(1, map.getLike());
        assertEquals(42, map.getMap_votes());
        assertEquals(1, repository.getMaps(9, "War", "", false).size());
    }
}
