/*
 * Stand-in for com.roughike.bottombar (BottomBar library, not served by the Maven registry):
 * only the members the app calls.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
