package com.zs.tools.AdapterJoiner;

import android.support.v7.widget.RecyclerView;

/** Contract of an adapter taking part in a joined list (see JoinableAdapter). */
public class AdapterJoiner {

    public interface Joinable {
        RecyclerView.Adapter getAdapter();

        int getTypeByIndex(int index);

        int getTypeCount();
    }
}
