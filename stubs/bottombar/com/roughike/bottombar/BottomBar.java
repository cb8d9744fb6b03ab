/*
 * Stand-in for com.roughike.bottombar (BottomBar library, not served by the Maven registry):
 * only the members the app calls. The tabs are the bar's child views and a tab's id is its view
 * id. The first tab starts selected. Selecting another tab, by a tap or setDefaultTab, calls the
 * listener with its id; setOnTabSelectListener calls it at once for the selected tab.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private View currentTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every child view becomes a tab and the first one added starts selected; the real BottomBar
     * builds its tabs from a tab XML resource, not from child views.
     */
    @Override
    public void onViewAdded(View tab) {
        super.onViewAdded(tab);
        if (currentTab == null) {
            currentTab = tab;
            tab.setSelected(true);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(view);
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTab != null) {
            listener.onTabSelected(currentTab.getId());
        }
    }

    public void setDefaultTab(int tabId) {
        selectTab(findViewById(tabId));
    }

    private void selectTab(View tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab.setSelected(false);
        tab.setSelected(true);
        currentTab = tab;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
