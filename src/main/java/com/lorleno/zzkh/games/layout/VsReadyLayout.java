/*
 * Hosts a wrap-content RecyclerView for a ready screen. The list is created empty in the
 * constructor and configured by initRoom as a fixed, non-scrolling grid of two columns, with a
 * fresh AdapterVsReady built from the side flag. initRoom also stores the side flag and count in
 * fields. notifyDataSetChanged then forwards to that adapter, so initRoom has to be called before
 * it.
 */
package com.lorleno.zzkh.games.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorleno.zzkh.games.layout.adapter.AdapterVsReady;
import com.zs.tools.widget.MyGridLayoutManager;

public class VsReadyLayout extends FrameLayout {

    private RecyclerView recyclerView;

    private AdapterVsReady adapter;

    private Context mContext;

    private boolean isLeft = true;

    private int count = 0;

    public VsReadyLayout(@NonNull Context context) {
        this(context, null);
    }

    public VsReadyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VsReadyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // The list is created without an adapter here, so nothing is shown until initRoom supplies
        // one.
        recyclerView = new RecyclerView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, lp);
    }

    /**
     * Each call stores the side flag and count, then rebuilds the layout manager and adapter,
     * replacing whatever an earlier call set up.
     */
    public void initRoom(boolean isLeft, int count) {
        this.isLeft = isLeft;
        this.count = count;

        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        // With scrolling switched off, the wrap-content list shows every row at once instead of
        // letting the grid scroll.
        myGridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(myGridLayoutManager);

        // The side flag is passed only to the new adapter; the layout itself does not position
        // anything by side.
        adapter = new AdapterVsReady(isLeft);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // postInvalidate asks for a redraw once the new adapter is in place, and it may also be
        // called from a non-UI thread.
        postInvalidate();

    }

    /**
     * The adapter is created only in initRoom, so this must not run before initRoom.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

}
