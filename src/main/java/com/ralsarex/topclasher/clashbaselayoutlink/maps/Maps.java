/*
 * Holds one map entry as public fields with plain getters and setters, and names the columns of
 * the Maps table through the KEY_ constants. It is Serializable, so a whole entry can be written
 * with Java serialization. ActivityBuilderhallMaps2 builds its sort clauses from KEY_map_date,
 * KEY_map_votes, KEY_map_viewers and KEY_map_downloads. These fields carry no @SerializedName, so
 * when Gson fills MapsList it matches JSON keys by the field names.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.maps;

import java.io.Serializable;

/**
 * Map entry and the keys of its Maps table
 */

public class Maps implements Serializable {

    /**
     * Paired with KEY_ID_DB, the column "id", while the field id below pairs with KEY_ID, the
     * column "mapid"; the two names cross over.
     */
    public int id_db;

    public String map_link;
    public String map_by;
    public String map_by_link;
    public String map_copy_link;


    /**
     * Both start at 0 when an entry is built without them.
     */
    public int like = 0;
    public int favorite = 0;

    public int map_townhall;
    /**
     * The sort options in ActivityBuilderhallMaps2 order by the votes, viewers and downloads
     * columns, each descending.
     */
    public int map_viewers;
    public int map_votes;
    public int map_downloads;
    public int map_user_wins;
    public int map_user_losts;
    public String map_tags;

    /**
     * Kept as a String; no date parsing happens in this class.
     */
    public String map_date;
    public String map_layout;
    public int id;
    /**
     * Int status values, like is_viewed below; nothing in this class limits them to 0 and 1.
     */
    public int is_new;
    public int is_downloaded;

    public int is_viewed;  //is viewed or not

    //Table info
    public static final String TABLE = "Maps";
    public static final String KEY_map_link = "map_link";
    public static final String KEY_map_by = "map_by";
    public static final String KEY_map_by_link = "map_by_link";
    public static final String KEY_map_copy_link = "map_copy_link";
    public static final String KEY_map_townhall = "map_townhall";
    public static final String KEY_map_viewers = "map_viewers";
    public static final String KEY_map_votes = "map_votes";
    public static final String KEY_map_downloads = "map_downloads";
    public static final String KEY_map_user_wins = "map_user_wins";
    public static final String KEY_map_user_losts = "map_user_losts";
    public static final String KEY_map_tags = "map_tags";
    public static final String KEY_like = "like";
    public static final String KEY_favorite = "favorite";

    public static final String KEY_map_date = "map_date";
    public static final String KEY_map_layout = "map_layout";
    public static final String KEY_MAP_is_viewed = "is_viewed";
    public static final String KEY_MAP_is_downloaded = "is_downloaded";
    public static final String KEY_MAP_is_new = "is_new";
    public static final String KEY_ID = "mapid";
    public static final String KEY_ID_DB = "id";

    /**
     * Plain accessors with no copying or checks; a String field that was never set returns null.
     */
    public int getId_db() {
        return id_db;
    }

    public String getMap_by() {
        return map_by;
    }

    public String getMap_by_link() {
        return map_by_link;
    }

    public String getMap_copy_link() {
        return map_copy_link;
    }

    public String getMap_link() {
        return map_link;
    }

    public int getMap_townhall() {
        return map_townhall;
    }

    public int getMap_viewers() {
        return map_viewers;
    }

    public int getMap_votes() {
        return map_votes;
    }

    public int getMap_downloads() {
        return map_downloads;
    }

    public int getMap_user_wins() {
        return map_user_wins;
    }

    public int getMap_user_losts() {
        return map_user_losts;
    }

    public String getMap_tags() {
        return map_tags;
    }

    public String getMap_date() {
        return map_date;
    }

    public String getMap_layout() {
        return map_layout;
    }

    public int getId() {
        return id;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_downloaded() {
        return is_downloaded;
    }

    public int getIs_viewed() {
        return is_viewed;
    }

    public int getLike() {
        return like;
    }

    public int getFavorite() {
        return favorite;
    }

    // Setters

    public void setMap_townhall(int map_townhall) {
        this.map_townhall = map_townhall;
    }

    public void setMap_viewers(int map_viewers) {
        this.map_viewers = map_viewers;
    }

    public void setMap_votes(int map_votes) {
        this.map_votes = map_votes;
    }

    public void setMap_downloads(int map_downloads) {
        this.map_downloads = map_downloads;
    }

    public void setMap_user_wins(int map_user_wins) {
        this.map_user_wins = map_user_wins;
    }

    public void setMap_user_losts(int map_user_losts) {
        this.map_user_losts = map_user_losts;
    }

    public void setMap_tags(String map_tags) {
        this.map_tags = map_tags;
    }

    public void setMap_link(String map_link) {
        this.map_link = map_link;
    }

    public void setMap_by(String map_by) {
        this.map_by = map_by;
    }

    public void setMap_by_link(String map_by_link) {
        this.map_by_link = map_by_link;
    }

    public void setMap_copy_link(String map_copy_link) {
        this.map_copy_link = map_copy_link;
    }

    public void setMap_date(String map_date) {
        this.map_date = map_date;
    }

    public void setMap_layout(String map_layout) {
        this.map_layout = map_layout;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_db(int id_db) {
        this.id_db = id_db;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_downloaded(int is_downloaded) {
        this.is_downloaded = is_downloaded;
    }

    public void setIs_viewed(int is_viewed) {
        this.is_viewed = is_viewed;
    }
}
