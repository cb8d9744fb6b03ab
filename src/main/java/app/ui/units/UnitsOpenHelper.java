/*
 * Creates and upgrades the SQLite file that holds the Units table, whose columns include the
 * unit_date that the fragments sort by.
 */
package app.ui.units;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UnitsOpenHelper extends SQLiteOpenHelper {

    // drop the old table and recreate it
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade deletes every stored unit and then recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS Units");
        db.execSQL("CREATE TABLE Units(id INTEGER PRIMARY KEY AUTOINCREMENT,unitid INTEGER,unit_link VARCHAR,unit_link_site VARCHAR,unit_date TIMESTAMP,unit_subset VARCHAR,unit_name VARCHAR,unit_levels INTEGER )");
    }

    public UnitsOpenHelper(Context context) {
        // At version 1, onUpgrade runs only after this number is raised.
        super(context, "unitslist.db_maps", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must stay identical to the schema recreated in onUpgrade.
        db.execSQL("CREATE TABLE Units(id INTEGER PRIMARY KEY AUTOINCREMENT,unitid INTEGER,unit_link VARCHAR,unit_link_site VARCHAR,unit_date TIMESTAMP,unit_subset VARCHAR,unit_name VARCHAR,unit_levels INTEGER )");
    }
}
