/*
 * A ScrollView that reports each scroll position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {
    public OnScrollViewListener onScrollViewListener;

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, it scrolls like a plain ScrollView; a new listener replaces the
        // previous one.
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setOnScrollViewListener(OnScrollViewListener l){
        this.onScrollViewListener = l;
    }

    public interface OnScrollViewListener {
        void onScrollChanged(ScrollViewX v, int x, int y, int oldx, int oldy);
    }
}
