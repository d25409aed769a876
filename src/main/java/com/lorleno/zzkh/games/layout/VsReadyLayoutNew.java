/*
 * Hosts a wrap-content RecyclerView for a ready screen laid out in four columns. The list is
 * created empty in the constructor, and initRoom gives it a non-scrolling vertical grid and a
 * fresh AdapterVsReadyNew built with the side flag. The side flag and count are kept in fields.
 * notifyDataSetChanged forwards to the adapter, which only exists after initRoom.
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

import com.lorleno.zzkh.games.layout.adapter.AdapterVsReadyNew;
import com.zs.tools.widget.MyGridLayoutManager;

public class VsReadyLayoutNew extends FrameLayout {

    private RecyclerView recyclerView;

    private AdapterVsReadyNew adapter;

    private Context mContext;

    private boolean isLeft = true;

    private int count = 0;

    public VsReadyLayoutNew(@NonNull Context context) {
        this(context, null);
    }

    public VsReadyLayoutNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VsReadyLayoutNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // Only the bare list is created here; the layout manager and adapter come from initRoom.
        recyclerView = new RecyclerView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, lp);
    }

    /**
     * Calling this again discards the previous adapter and layout manager and builds new ones with
     * the given side flag.
     */
    public void initRoom(boolean isLeft, int count) {
        this.isLeft = isLeft;
        this.count = count;

        // A span count of 4 puts four items on each row; for example, 8 items fill exactly 2 rows.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        // Scrolling is disabled, so the wrap-content list grows to show every row instead of
        // scrolling.
        myGridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(myGridLayoutManager);

        adapter = new AdapterVsReadyNew(isLeft);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Requests a redraw after the new adapter is attached; postInvalidate also works when
        // called off the UI thread.
        postInvalidate();

    }

    /**
     * The adapter is null until initRoom runs, so callers must call initRoom first.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

}
