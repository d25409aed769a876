/*
 * Minimal forward iterator contract used to walk tab items in order.
 */
package com.lorleno.zzkh.modules.tab.iterator;

public interface TabIterator<T> {
    boolean hasNext();

    T next();

    void remove();
}
