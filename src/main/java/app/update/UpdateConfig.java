package app.update;

import com.ralsarex.topclasher.clashbaselayoutlink.update_version.update_version;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateConfig {

    /**
     * The SerializedName annotation carries the name "update_top_clasher" for this list.
     */
    @SerializedName("update_top_clasher")
    public ArrayList<update_version> updateVersions;

}
