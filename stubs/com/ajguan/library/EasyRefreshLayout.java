// Stand-in for EasyRefreshLayout: wraps one scrolling child; pulling down at its top refreshes, pulling up at its end
// loads more (unless LoadModel.NONE). Each stays busy until its complete call.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {
    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int slop, trigger;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean refreshing, loading;
    private float downY;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /** Whether a drag of dy (down > 0) pulls past the child's top or end, not scrolling it. */
    private boolean pulls(float dy, int min) {
        View child = getChildAt(0);
        if (dy > min) return !refreshing && (child == null || !child.canScrollVertically(-1));
        return dy < -min && !loading && loadModel != LoadModel.NONE && (child == null || !child.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulls(ev.getY() - downY, slop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The library shows its own refresh header and load-more footer during a pull.
                // This stub draws neither and only shifts the child by half the drag.
                if (child != null && pulls(dy, slop)) child.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child != null) child.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulls(dy, trigger)) {
                    boolean refresh = dy > 0;
                    if (refresh) refreshing = true;
                    else loading = true;
                    for (EasyEvent event : events) {
                        if (refresh) event.onRefreshing();
                        else event.onLoadMore();
                    }
                }
                break;
        }
        return true;
    }
}
