/*
 * Keeps the local Maps table in step with the map lists the server sends, and reads it back for
 * the screens. storeMaps is the one writer of loaded rows: it updates known ids and inserts
 * unknown ones. Whether an insert gets is_new depends on a preference flag that syncMaps or
 * showMaps reads and that markCategoryLoaded or showMaps sets. getMaps and getHomeMaps read rows
 * through readMaps, and getMaps can also refill the per-layout new-id lists in Constants that the
 * tab badges count. All state lives in CoreApplication's database and preferences and in
 * Constants' static fields.
 */
package app.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import app.core.CoreApplication;
import app.data.constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored maps (the Maps table in CoreApplication.mapsDb). A map stored for the first time
 * is marked new only once its layout has been received before, so the first load marks nothing.
 */
public class MapsRepository {

    /**
     * Holds no state: the context is not kept, and every call goes to CoreApplication.mapsDb and
     * prefs.
     */
    public MapsRepository(Context context) {
    }

    /**
     * The stored maps of one hall: layout null means every village layout, else that layout;
     * order is appended as given. With countNew, the server ids of the maps marked new go into
     * that layout's badge list in Constants.
     */
    public List<Maps> getMaps(int hall, String layout, String order, boolean countNew) {
        Cursor cursor;
        if (layout == null) {
            // NOT LIKE 'builderbase' keeps every village layout, matching case-insensitively for
            // ASCII in SQLite. order is appended as raw text, so it must begin with a space, as in
            // " ORDER BY map_date DESC"; an empty string leaves the rows in no set order.
            cursor = CoreApplication.mapsDb.rawQuery("SELECT * FROM Maps WHERE map_townhall = ? AND map_layout NOT LIKE 'builderbase'" + order,
                    new String[]{String.valueOf(hall)});
        } else {
            // The bound layout is matched with LIKE, so "war" and "War" select the same rows.
            cursor = CoreApplication.mapsDb.rawQuery("SELECT * FROM Maps WHERE map_townhall = ? AND map_layout LIKE ?" + order,
                    new String[]{String.valueOf(hall), layout});
        }
        List<Maps> maps = readMaps(cursor);
        // badgeList returns null for a null layout, so the all-village query never touches a badge
        // list, and any unknown layout gets the builder base list.
        ArrayList<Integer> newIds = badgeList(layout);
        if (countNew && newIds != null) {
            // The list is cleared and refilled rather than appended to, so repeated loads keep one
            // entry per new map. For example, three rows where two have is_new 1 leave exactly
            // those two server ids. With countNew false the list stays as it was.
            newIds.clear();
            for (Maps map : maps) {
                if (map.getIs_new() == 1) {
                    newIds.add(map.getId());
                }
            }
        }
        return maps;
    }

    /**
     * Stores the loaded maps of one layout: new ones are inserted, marked new once the layout's
     * first-receive flag is set; stored ones get the server's counters and links, keeping the
     * user's like, favorite, is_viewed and is_downloaded.
     */
    public void syncMaps(List<Maps> loaded, List<Maps> stored, String layout) {
        // The layout's flag decides markNew. It is false on the first stored load, so that batch
        // goes in unmarked. markCategoryLoaded must be called after that load for later loads to
        // mark new maps.
        storeMaps(loaded, stored, CoreApplication.prefs.getBoolean(doneKey(layout), false));
    }

    /**
     * Sets the first-receive flag of the layout, so maps stored after this are marked new.
     */
    public void markCategoryLoaded(String layout) {
        CoreApplication.prefsEditor.putBoolean(doneKey(layout), true);
        // commit writes synchronously, so the flag is on disk before the next sync reads it.
        CoreApplication.prefsEditor.commit();
    }

    /**
     * Stores all village (or builder base) maps of the hall as syncMaps does, marking new only
     * after the first time; then counts the hall's new maps into the badge count and shows it on
     * the badge, when one is given.
     */
    public void showMaps(TextView badge, List<Maps> loaded, List<Maps> stored, boolean builderBase) {
        String addedKey = builderBase ? Constants.builderDbAddedKey : Constants.villageDbAddedKey;
        // The flag is read before it is set. The first call therefore stores everything unmarked,
        // and only later calls mark new inserts. The set is written by the commit further down.
        storeMaps(loaded, stored, CoreApplication.prefs.getBoolean(addedKey, false));
        CoreApplication.prefsEditor.putBoolean(addedKey, true);

        int count = 0;
        // The count is read back from the table after storing, so it covers every new row of the
        // saved hall, not only this batch. countNew is false, so the tab badge lists are left as
        // they are.
        List<Maps> hallMaps = builderBase
                ? getMaps(Constants.savedBuilderHall, "builderbase", "", false)
                : getMaps(Constants.savedTownHall, null, "", false);
        for (Maps map : hallMaps) {
            if (map.getIs_new() == 1) {
                count++;
            }
        }
        // The count goes both into the static field for this run and into preferences under the
        // matching key; for example, 4 new village rows set villageBudgeCount to 4.
        if (builderBase) {
            Constants.builderBudgeCount = count;
            CoreApplication.prefsEditor.putInt(Constants.builderBudgeCountKey, count);
        } else {
            Constants.villageBudgeCount = count;
            CoreApplication.prefsEditor.putInt(Constants.villageBudgeCountKey, count);
        }
        // One commit writes the added flag and the count together.
        CoreApplication.prefsEditor.commit();

        if (badge != null) {
            // A count of 0 hides the badge instead of showing "0".
            if (count > 0) {
                badge.setText("" + count);
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The maps the user marked favorite (the Favorites tab).
     */
    public List<Maps> getHomeMaps() {
        // favorite is stored as 1 or 0, so binding "1" selects the marked maps, newest map_date
        // first.
        return readMaps(CoreApplication.mapsDb.rawQuery("SELECT * FROM Maps WHERE favorite = ? ORDER BY map_date DESC",
                new String[]{"1"}));
    }

    /**
     * Stores what the details screen changed on a map: the user's like, favorite, is_viewed,
     * is_downloaded and is_new, and the counters they raised.
     */
    public void updateMapState(Maps map) {
        ContentValues values = new ContentValues();
        values.put(Maps.KEY_like, map.getLike());
        values.put(Maps.KEY_favorite, map.getFavorite());
        values.put(Maps.KEY_MAP_is_viewed, map.getIs_viewed());
        values.put(Maps.KEY_MAP_is_downloaded, map.getIs_downloaded());
        values.put(Maps.KEY_MAP_is_new, map.getIs_new());
        values.put(Maps.KEY_map_viewers, map.getMap_viewers());
        values.put(Maps.KEY_map_votes, map.getMap_votes());
        values.put(Maps.KEY_map_downloads, map.getMap_downloads());
        // Rows are matched on the server id in KEY_ID, so the map must carry the id it was read
        // with. Layout, links and tags are not touched here.
        CoreApplication.mapsDb.update(Maps.TABLE, values, Maps.KEY_ID + " = ?", new String[]{String.valueOf(map.getId())});
    }

    /**
     * Writes each loaded map: the server fields always, and on insert also zeroed user fields plus
     * is_new from markNew. stored must hold every row already in the table for this list, because
     * a loaded map missing from it is inserted again under the same server id.
     */
    public void storeMaps(List<Maps> loaded, List<Maps> stored, boolean markNew) {
        for (Maps map : loaded) {
            ContentValues values = new ContentValues();
            values.put(Maps.KEY_ID, map.getId());
            values.put(Maps.KEY_map_link, map.getMap_link());
            values.put(Maps.KEY_map_by, map.getMap_by());
            values.put(Maps.KEY_map_by_link, map.getMap_by_link());
            values.put(Maps.KEY_map_copy_link, map.getMap_copy_link());
            values.put(Maps.KEY_map_townhall, map.getMap_townhall());
            values.put(Maps.KEY_map_viewers, map.getMap_viewers());
            values.put(Maps.KEY_map_votes, map.getMap_votes());
            values.put(Maps.KEY_map_downloads, map.getMap_downloads());
            values.put(Maps.KEY_map_user_wins, map.getMap_user_wins());
            values.put(Maps.KEY_map_user_losts, map.getMap_user_losts());
            values.put(Maps.KEY_map_tags, map.getMap_tags());
            values.put(Maps.KEY_map_date, map.getMap_date());
            values.put(Maps.KEY_map_layout, map.getMap_layout());
            // This is a linear scan per loaded map that does not stop at the first match, so n
            // loaded maps against m stored ones cost n×m comparisons.
            boolean isStored = false;
            for (Maps storedMap : stored) {
                if (storedMap.getId() == map.getId()) {
                    isStored = true;
                }
            }
            if (isStored) {
                // At this point values holds only server fields, which is why the user's columns
                // of the stored row stay untouched.
                CoreApplication.mapsDb.update(Maps.TABLE, values, Maps.KEY_ID + " = ?", new String[]{String.valueOf(map.getId())});
            } else {
                // The user columns are added only on the insert branch, so they never overwrite a
                // row that already exists.
                values.put(Maps.KEY_like, 0);
                values.put(Maps.KEY_favorite, 0);
                values.put(Maps.KEY_MAP_is_viewed, 0);
                values.put(Maps.KEY_MAP_is_downloaded, 0);
                // For example, markNew true gives a never-seen map is_new 1, which getMaps and
                // showMaps then count toward the badges.
                values.put(Maps.KEY_MAP_is_new, markNew ? 1 : 0);
                CoreApplication.mapsDb.insert(Maps.TABLE, null, values);
            }
        }
    }

    /**
     * Reads every remaining row into Maps objects and then closes the cursor, so callers must not
     * use the cursor afterwards; an empty result gives an empty list. Columns are looked up by
     * name, so the query must select all Maps columns, as SELECT * does.
     */
    public List<Maps> readMaps(Cursor cursor) {
        List<Maps> maps = new ArrayList<>();
        while (cursor.moveToNext()) {
            Maps map = new Maps();
            map.setId_db(cursor.getInt(cursor.getColumnIndex(Maps.KEY_ID_DB)));
            map.setId(cursor.getInt(cursor.getColumnIndex(Maps.KEY_ID)));
            map.setMap_link(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_link)));
            map.setMap_by(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_by)));
            map.setMap_by_link(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_by_link)));
            map.setMap_copy_link(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_copy_link)));
            map.setMap_townhall(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_townhall)));
            map.setMap_viewers(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_viewers)));
            map.setMap_votes(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_votes)));
            map.setMap_downloads(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_downloads)));
            map.setMap_user_wins(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_user_wins)));
            map.setMap_user_losts(cursor.getInt(cursor.getColumnIndex(Maps.KEY_map_user_losts)));
            map.setMap_tags(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_tags)));
            map.setLike(cursor.getInt(cursor.getColumnIndex(Maps.KEY_like)));
            map.setFavorite(cursor.getInt(cursor.getColumnIndex(Maps.KEY_favorite)));
            map.setMap_date(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_date)));
            map.setMap_layout(cursor.getString(cursor.getColumnIndex(Maps.KEY_map_layout)));
            map.setIs_viewed(cursor.getInt(cursor.getColumnIndex(Maps.KEY_MAP_is_viewed)));
            map.setIs_downloaded(cursor.getInt(cursor.getColumnIndex(Maps.KEY_MAP_is_downloaded)));
            map.setIs_new(cursor.getInt(cursor.getColumnIndex(Maps.KEY_MAP_is_new)));
            maps.add(map);
        }
        cursor.close();
        return maps;
    }

    /**
     * The first-receive flag of a layout.
     */
    public static String doneKey(String layout) {
        // A switch on a null String throws NullPointerException, so layout must not be null.
        // Matching is case-sensitive, and any name other than the five village layouts, such as
        // "builderbase", gets the builder maps flag.
        switch (layout) {
            case "War":
                return Constants.warDoneKey;
            case "Trophy":
                return Constants.trophyDoneKey;
            case "Farming":
                return Constants.farmingDoneKey;
            case "Hybrid":
                return Constants.hybridDoneKey;
            case "Funny":
                return Constants.funnyDoneKey;
            default:
                return Constants.builderMapsDoneKey;
        }
    }

    /**
     * The badge list of a layout's tab, null for all village layouts together.
     */
    public static ArrayList<Integer> badgeList(String layout) {
        // Checked first because a switch on a null String would throw.
        if (layout == null) {
            return null;
        }
        // Matching is case-sensitive, unlike the LIKE in getMaps, so "war" falls through to the
        // builder base list.
        switch (layout) {
            case "War":
                return Constants.newWarMapIds;
            case "Trophy":
                return Constants.newTrophyMapIds;
            case "Farming":
                return Constants.newFarmingMapIds;
            case "Hybrid":
                return Constants.newHybridMapIds;
            case "Funny":
                return Constants.newFunnyMapIds;
            default:
                return Constants.newBuilderBaseMapIds;
        }
    }
}
