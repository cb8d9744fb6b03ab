package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {

    /**
     * With only the (Context, AttributeSet) constructor, this view is meant to be inflated from
     * XML.
     */
    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        throw null;
    }

    public void setOnScrollViewListener(OnScrollViewListener l){
    }

    public interface OnScrollViewListener {
    }
}
