/*
 * Hosts a wrap-content RecyclerView that is created in the constructor without a layout manager or
 * adapter. initView later gives it a vertical two-column grid and a new AdapterVsLoading, built
 * with the side flag it is passed. notifyDataSetChanged needs initView to have run first, because
 * the adapter is only created there.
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

import com.lorleno.zzkh.games.layout.adapter.AdapterVsLoading;
import com.zs.tools.widget.MyGridLayoutManager;

public class VsLoadingLayout extends FrameLayout {

    private RecyclerView recyclerView;

    private AdapterVsLoading adapter;


    private Context mContext;


    public VsLoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public VsLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VsLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // The list is built in code and added at wrap-content size, so this layout takes the size
        // of the grid.
        recyclerView = new RecyclerView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, lp);

    }

    /**
     * Each call replaces both the layout manager and the adapter, so any state the old adapter
     * held is discarded.
     */
    public void initView(boolean isLeft) {

        // A vertical span count of 2 lays the items out two per row, filling row by row.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myGridLayoutManager);

        adapter = new AdapterVsLoading(isLeft);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards to the adapter, which is null until initView has run.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
