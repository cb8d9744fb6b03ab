/*
 * Wraps the list that Gson reads from the "maps" array of a JSON object.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.maps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MapsList {

    @SerializedName("maps")
    public ArrayList<Maps> maps;

    public ArrayList<Maps> getMapsList() {
        return maps;
    }

    // the given list is expected to hold Maps entries
    @SuppressWarnings("unchecked")
    public void setMaps(ArrayList<Object> list) {
        // Unchecked cast: the elements are not checked here, so a non-Maps element fails only when
        // it is read as Maps.
        this.maps = (ArrayList<Maps>) (ArrayList<?>) list;
    }

}
