/*
 * Wraps a RecyclerView adapter as an AdapterJoiner.Joinable. It reports the adapter unchanged, a
 * fixed view-type count that defaults to one, and type indices that map to themselves.
 */
package com.zs.tools.AdapterJoiner;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public class JoinableAdapter implements AdapterJoiner.Joinable {

    private final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mAdapter;
    private final int mTypeCount;

    public JoinableAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this(adapter, 1);
    }

    public JoinableAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, int typeCount) {
        mAdapter = adapter;
        mTypeCount = typeCount;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getTypeByIndex(int index) {
        // Identity mapping: with a typeCount of 3, indices 0, 1 and 2 return types 0, 1 and 2.
        return index;
    }

    @Override
    public int getTypeCount() {
        return mTypeCount;
    }

}
