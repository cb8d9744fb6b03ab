/*
 * Holds mutable static state shared across screens: the saved and current hall levels, reference
 * dates, per-category change flags, badge counters, preference key strings and lists of newly seen
 * ids. No field is final or synchronized, so each one is a plain global that any class can read or
 * overwrite. Values last only as long as the process unless they are written to preferences under
 * one of the keys below.
 */
package app.data.constants;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import java.util.ArrayList;
import java.util.Date;

public final class Constants {
    /**
     * Starts with a space so it can be appended directly to a query on a table with a map_date
     * column, sorting newest first.
     */
    public static String orderByMapDate = " ORDER BY map_date DESC";

    public static String[] noSelectionArgs = new String[0];
    public static ArrayList<Maps> mapsList = new ArrayList<>();

    public static Date startDate;
    public static Date endDate;

    /**
     * The saved and current values are both set from the stored preference when the hall settings
     * are applied, so they match right after a change.
     */
    public static int savedTownHall;
    public static int currentTownHall;
    public static int savedBuilderHall;
    public static int currentBuilderHall;

    public static int rateStatus;
    public static Date townHallChangedDate;
    public static int builderHallMin;
    public static Date currentDate;

    public static boolean warMapsChanged = false;
    public static boolean trophyMapsChanged = false;
    public static boolean farmingMapsChanged = false;
    public static boolean hybridMapsChanged = false;
    public static boolean funnyMapsChanged = false;

    public static boolean isFirstLaunch = true;
    public static boolean backPressedOnRoot;

    public static int villageBudgeCount = 0;
    public static int builderBudgeCount = 0;
    public static int newsBudgeCount = 0;
    /**
     * How many of the two setup loads (home and builder base maps) have answered.
     */
    public static int loadedMapSetCount = 0;

    public static String prefsName = "user_informations";
    /**
     * Both hall levels are stored as ints equal to the level itself; readers default to 11 for the
     * town hall and 9 for the builder hall.
     */
    public static String townHallKey = "key_townhall";
    public static String builderHallKey = "key_builderhall";
    public static String gridListKey = "key_grid_list";

    public static String villageBudgeCountKey = "KEY_MAPS_VILLAGE_BUDGE_COUNT";
    public static String builderBudgeCountKey = "KEY_MAPS_BUILDER_BUDGE_COUNT";
    public static String newsBudgeCountKey = "KEY_News_BUDGE_COUNT";

    public static String villageMapsDoneKey = "KEY_isFirstRecieve_village_maps_done";
    public static String builderMapsDoneKey = "KEY_isFirstRecieve_builderbase_maps_done";
    public static String newsDoneKey = "KEY_isFirstRecieve_news_done";
    public static String villageDbAddedKey = "KEY_isFirst_Add_Database_village_done";
    public static String builderDbAddedKey = "KEY_isFirst_Add_Database_builderbase_done";
    /**
     * These five category flags are reset to false together whenever the town hall level changes
     * in the settings screen; the village, builder base and news flags are left alone.
     */
    public static String warDoneKey = "KEY_isFirstRecieve_War_done";
    public static String trophyDoneKey = "KEY_isFirstRecieve_Trophy_done";
    public static String farmingDoneKey = "KEY_isFirstRecieve_Farming_done";
    public static String hybridDoneKey = "KEY_isFirstRecieve_Hybrid_done";
    public static String funnyDoneKey = "KEY_isFirstRecieve_Funny_done";

    public static String homeFirstRunKey = "KEY_isFirstHomeFragmentRun";

    /**
     * Holds the time of the last hall change as a GMT string in the pattern yyyy-M-dd HH:mm:ss.
     */
    public static String townLevelChangedKey = "KEY_date_changed_town_level";

    public static String maybeLaterKey = "KEY_date_click_maybe_later";
    public static String maybeLaterUpdateKey = "KEY_date_click_maybe_later_update";

    public static String userNameKey = "KEY_user_name";


    public static ArrayList<Integer> newWarMapIds = new ArrayList<>();
    public static ArrayList<Integer> newTrophyMapIds = new ArrayList<>();
    public static ArrayList<Integer> newFarmingMapIds = new ArrayList<>();
    public static ArrayList<Integer> newHybridMapIds = new ArrayList<>();
    public static ArrayList<Integer> newFunnyMapIds = new ArrayList<>();
    public static ArrayList<Integer> newBuilderBaseMapIds = new ArrayList<>();
    public static ArrayList<Integer> newNewsIds = new ArrayList<>();
}
