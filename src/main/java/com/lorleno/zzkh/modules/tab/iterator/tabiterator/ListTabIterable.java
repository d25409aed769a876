/*
 * Keeps tab items in an ordered list and hands out iterators over it. addTab drops an equal item
 * before appending, so re-adding an item moves it to the end rather than duplicating it. Each
 * iterator holds the live list, not a copy, so removals change what later iterations see.
 */
package com.lorleno.zzkh.modules.tab.iterator.tabiterator;

import com.lorleno.zzkh.modules.tab.iterator.ITabItem;
import com.lorleno.zzkh.modules.tab.iterator.TabIterable;
import com.lorleno.zzkh.modules.tab.iterator.TabIterator;

import java.util.ArrayList;
import java.util.List;

public class ListTabIterable implements TabIterable<ITabItem> {
    private List<ITabItem> tabItemList = new ArrayList<>();

    public void addTab(ITabItem tabItem) {
        if (tabItemList.contains(tabItem)) {
            tabItemList.remove(tabItem);
        }
        tabItemList.add(tabItem);
    }

    @Override
    public TabIterator<ITabItem> iterator() {
        return new ListTabIterator(tabItemList);
    }

    public void remove(ITabItem tabItem) {
        tabItemList.remove(tabItem);
    }

    public class ListTabIterator implements TabIterator<ITabItem> {
        private int index = 0;
        private List<ITabItem> tabItemList;

        public ListTabIterator(List<ITabItem> tabItemList) {
            this.tabItemList = tabItemList;
        }

        @Override
        public boolean hasNext() {
            if (tabItemList == null) return false;
            return index < tabItemList.size();
        }

        @Override
        public ITabItem next() {
            return tabItemList.get(index++);
        }

        @Override
        public void remove() {
            // Removes the element at the cursor, which is the one next would return, not the last
            // one returned. For example, after one next on [A,B], it removes B.
            if (index < tabItemList.size()) {
                tabItemList.remove(index);
            }
        }
    }
}
