/*
 * Base tab item that keeps its params and builds its indicator view by asking those params to
 * inflate their own layoutId. setChecked does nothing here, so checked styling comes only from a
 * subclass that overrides it.
 */
package com.lorleno.zzkh.modules.tab.iterator.tabitem;

import android.view.View;

import com.lorleno.zzkh.modules.tab.iterator.ITabItem;

public abstract class AbsTabItem<T extends ITabItem.TabItemParams> implements ITabItem {
    private T params;

    public AbsTabItem(T params){
        this.params = params;
    }

    @Override
    public View builder() {
        return params.inflate(getParams().layoutId);
    }

    public T getParams() {
        return params;
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
