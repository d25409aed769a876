package com.lorleno.zzkh.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Switches between its XML children (the content) and the holder's empty view. With no XML children
 * it is an overlay that only shows while empty.
 */
public class OtherView extends FrameLayout {
    private OtherViewHolder holder;

    public OtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHolder(OtherViewHolder holder) {
        if (this.holder != null) removeView(this.holder.emptyView);
        this.holder = holder;
        addView(holder.emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showEmptyView() {
        show(true);
    }

    public void showContentView() {
        show(false);
    }

    private void show(boolean empty) {
        View emptyView = holder == null ? null : holder.emptyView;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == emptyView) == empty ? VISIBLE : GONE);
        }
        setVisibility(empty || getChildCount() > (emptyView == null ? 0 : 1) ? VISIBLE : GONE);
    }
}
