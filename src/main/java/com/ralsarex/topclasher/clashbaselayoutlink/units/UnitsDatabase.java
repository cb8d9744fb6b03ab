/*
 * Converts rows of the Units table in the shared CoreApplication.unitsDb into Units objects and
 * writes them back. getUnitsList reads one subset into a fresh list. insert_update_units_list
 * takes a freshly loaded list plus a list read earlier, and asks exists_unit_id whether each row
 * should be updated or inserted. The stored list must be read before the merge, because the choice
 * rests on that list and not on the table. The instance keeps no state of its own.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.CoreApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and stores the Units table, which lives in CoreApplication.unitsDb (UnitsOpenHelper).
 */
public class UnitsDatabase {

    public UnitsDatabase(Context context) {
    }

    /**
     * The stored units of one subset; order is appended to the query as given.
     */
    public List<Units> getUnitsList(String subset, String order) {
        List<Units> unitsList = new ArrayList<>();
        // subset is bound as a LIKE pattern, so a value without % or _ matches only that exact
        // subset. order is pasted into the SQL text as is, so an empty string adds no ordering and
        // a clause must bring its own leading space, as in " ORDER BY unitid".
        Cursor cursor = CoreApplication.unitsDb.rawQuery("SELECT * FROM Units WHERE unit_subset LIKE ?" + order, new String[]{subset});
        while (cursor.moveToNext()) {
            Units units = new Units();
            units.setUnitid(cursor.getInt(cursor.getColumnIndex("unitid")));
            units.setUnit_link(cursor.getString(cursor.getColumnIndex("unit_link")));
            units.setUnit_link_site(cursor.getString(cursor.getColumnIndex("unit_link_site")));
            units.setUnit_date(cursor.getString(cursor.getColumnIndex("unit_date")));
            units.setUnit_subset(cursor.getString(cursor.getColumnIndex("unit_subset")));
            units.setUnit_name(cursor.getString(cursor.getColumnIndex("unit_name")));
            units.setUnit_levels(cursor.getInt(cursor.getColumnIndex("unit_levels")));
            unitsList.add(units);
        }
        cursor.close();
        return unitsList;
    }

    /**
     * Inserts each loaded unit whose unitid is not in stored, and updates the others by unitid.
     */
    public void insert_update_units_list(List<Units> loaded, List<Units> stored) {
        for (Units units : loaded) {
            ContentValues values = new ContentValues();
            values.put("unitid", units.getUnitid());
            values.put("unit_link", units.getUnit_link());
            values.put("unit_link_site", units.getUnit_link_site());
            values.put("unit_date", units.getUnit_date());
            values.put("unit_subset", units.getUnit_subset());
            values.put("unit_name", units.getUnit_name());
            values.put("unit_levels", units.getUnit_levels());
            // The check runs against stored and not against the table. If loaded repeats a unitid
            // that stored lacks, that unitid takes the insert branch once for each repeat.
            if (exists_unit_id(units.getUnitid(), stored)) {
                CoreApplication.unitsDb.update("Units", values, "unitid= ?", new String[]{String.valueOf(units.getUnitid())});
            } else {
                CoreApplication.unitsDb.insert("Units", null, values);
            }
        }
    }

    /**
     * Plain linear scan over stored. An empty list gives false, so every loaded unit is then
     * inserted.
     */
    public boolean exists_unit_id(int unitid, List<Units> stored) {
        for (Units units : stored) {
            if (units.getUnitid() == unitid) {
                return true;
            }
        }
        return false;
    }
}
