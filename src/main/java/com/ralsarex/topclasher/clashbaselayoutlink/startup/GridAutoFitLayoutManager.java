/*
 * A GridLayoutManager whose span count is worked out again on every layout from the usable width
 * and a column width given in dp. The layout mode is copied from ActivityVillageMaps2.layoutMode
 * when the manager is constructed, and changes to that static only take effect through
 * setLayoutMode.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that fits as many columns of the given width as the list's width allows. In list mode
 * (layout mode 1) it shows one column and the adapters use their big item layouts.
 */
public class GridAutoFitLayoutManager extends GridLayoutManager {
    /**
     * The number of columns that fit, from the last layout.
     */
    public static int columnCount = 1;

    public int columnWidth;
    /**
     * 0 grid, 1 list.
     */
    public int layoutMode;

    public GridAutoFitLayoutManager(Context context, int columnWidthDp) {
        super(context, 1);
        // Converts dp to pixels; for example, 160 dp at a density of 2.0 gives 320 px.
        columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidthDp,
                context.getResources().getDisplayMetrics());
        layoutMode = ActivityVillageMaps2.layoutMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int totalSpace = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first measure the width is 0, so the span count is left as it was.
        if (columnWidth > 0 && totalSpace > 0) {
            // For example, 1000 px of space and 320 px columns give 3 columns, while 300 px gives
            // max(1, 0) = 1. The static count is updated in list mode as well.
            columnCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(layoutMode == 1 ? 1 : columnCount);
        }
        super.onLayoutChildren(recycler, state);
    }
}
