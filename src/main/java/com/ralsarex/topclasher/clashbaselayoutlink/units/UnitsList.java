/*
 * Gson target; getUnitsList returns the field itself, which stays null when the reply has no
 * "units" key.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer: the rows under the key "units".
 */
public class UnitsList {

    @SerializedName("units")
    public ArrayList<Units> units;

    public ArrayList<Units> getUnitsList() {
        return units;
    }
}
