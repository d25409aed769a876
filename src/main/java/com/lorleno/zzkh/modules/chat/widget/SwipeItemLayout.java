/*
 * Lays out the row as a horizontal strip: the first child takes the full width and the menu
 * children follow it off-screen to the right at the row's height. scrollX, kept in 0..menu width
 * by scrollMenu, slides the menu in. OnSwipeItemTouchListener, added to the RecyclerView, picks
 * the row under the finger on down and takes the gesture once a horizontal drag starts. It scrolls
 * that row and snaps it open or shut on release; it remembers one open row and closes it when a
 * touch lands elsewhere.
 */
package com.lorleno.zzkh.modules.chat.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child fills the width; the other children form a menu to its right, shown by
 * swiping the row left (see OnSwipeItemTouchListener).
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int getMenuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) w += getChildAt(i).getMeasuredWidth();
        return w;
    }

    void scrollMenu(int x) {
        // Example: with a 200 px menu, 250 scrolls to 200 and -30 scrolls to 0.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = View.resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = main.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menu children choose their own width but must match the main child's height.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(left, 0, left + w, b - t);
            left += w;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled row must not come back open.
        scrollTo(0, 0);
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout captured;
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    captured = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (opened != null && opened != captured) {
                        // A touch outside the open row only closes it.
                        opened.scrollMenu(0);
                        opened = null;
                        captured = null;
                        // Returning true on down hands the rest of the gesture to onTouchEvent,
                        // where captured is null, so it reaches no row.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (captured == null) return false;
                    float dx = e.getX() - downX;
                    // Dragging starts only when horizontal travel passes the slop and exceeds
                    // vertical travel, which leaves vertical scrolls to the list. lastX restarts
                    // here so the row does not jump by the slop.
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        lastX = e.getX();
                    }
                    return dragging;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (captured == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left makes lastX - x positive and opens the menu further.
                    captured.scrollMenu(captured.getScrollX() + (int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row snaps open past half: a 200 px menu at scrollX 120 opens and at 90
                    // closes.
                    boolean open = captured.getScrollX() > captured.getMenuWidth() / 2;
                    captured.scrollMenu(open ? captured.getMenuWidth() : 0);
                    opened = open ? captured : null;
                    captured = null;
                    dragging = false;
                    break;
            }
        }

        /**
         * Child requests are ignored; this listener keeps making its own decision.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
