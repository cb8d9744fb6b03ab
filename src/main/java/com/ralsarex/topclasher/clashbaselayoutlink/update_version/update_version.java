/*
 * Plain holder of one public int, read through its getter; nothing else happens here.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.update_version;

/**
 * One entry of the server's update list: the newest version code of the app.
 */
public class update_version {
    public int new_version_code;

    public int getNew_version_code() {
        return new_version_code;
    }
}
