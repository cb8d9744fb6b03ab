/*
 * Creates the Maps table in the database file mapslist.db_maps at schema version 1, and drops and
 * recreates the table whenever the version changes.
 */
package app.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLiteOpenHelper of the Maps table; its columns are the Maps.KEY_* names ("id" the local
 * key, "mapid" the server's id).
 */
public class MapsOpenHelper extends SQLiteOpenHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row, including likes and favorites; preferences are not
        // reset here.
        db.execSQL("DROP TABLE IF EXISTS Maps");
        onCreate(db);
    }

    public MapsOpenHelper(Context context) {
        // Raising this version number runs onUpgrade on existing installs.
        super(context, "mapslist.db_maps", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must equal the Maps.KEY_* values, because MapsRepository reads columns by
        // name. mapid has no unique constraint, so keeping one row per server id is up to the
        // callers.
        db.execSQL("CREATE TABLE Maps(id INTEGER PRIMARY KEY AUTOINCREMENT,mapid INTEGER,map_link VARCHAR,map_by VARCHAR,map_by_link VARCHAR,map_copy_link VARCHAR,map_townhall INTEGER,map_viewers INTEGER,map_votes INTEGER,map_downloads INTEGER,map_user_wins INTEGER,map_user_losts INTEGER,map_tags VARCHAR,like INTEGER,favorite INTEGER,map_date TIMESTAMP,map_layout VARCHAR,is_viewed INTEGER,is_downloaded INTEGER,is_new INTEGER )");
    }
}
