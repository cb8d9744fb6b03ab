package app.update;

import com.ralsarex.topclasher.clashbaselayoutlink.update_version.update_version;

import d.d.c.b0.c_2;

import java.util.ArrayList;

public class UpdateConfig {

    /**
     * The c_2 annotation carries the name "update_top_clasher" for this list.
     */
    @c_2("update_top_clasher")
    public ArrayList<update_version> updateVersions;

}
