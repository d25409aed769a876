package com.lorleno.zzkh.modules.tab.iterator;

import android.view.View;

public interface ITabItem {
    View builder();

    /** Used as the TabHost tag, so it must differ per tab. */
    String getTabString();

    Class<?> getFragmentClazz();

    void setChecked(boolean checked);

    abstract class TabItemParams {
        public int layoutId;

        public abstract View inflate(int layoutId);
    }
}
