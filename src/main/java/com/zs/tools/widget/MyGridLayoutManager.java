/*
 * Grid layout manager where setScrollEnabled(false) makes both scroll checks return false, so the
 * RecyclerView treats the list as not scrollable in either direction.
 */
package com.zs.tools.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** GridLayoutManager whose scrolling can be switched off. */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so enabling never adds scrolling that the orientation does
        // not allow.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
