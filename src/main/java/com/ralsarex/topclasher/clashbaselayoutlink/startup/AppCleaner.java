/*
 * Clears Glide's in-memory image cache through CoreApplication.appContext; images cached on disk
 * are left in place.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import com.bumptech.glide.Glide;

import app.core.CoreApplication;

/**
 * Frees the memory the screens' images hold, as CoreApplication.onLowMemory does.
 */
public class AppCleaner {

    public static void clean() {
        Glide.get(CoreApplication.appContext).clearMemory();
    }
}
