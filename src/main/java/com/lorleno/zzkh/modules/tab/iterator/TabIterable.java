/*
 * Hands out a fresh TabIterator over a collection of tab items.
 */
package com.lorleno.zzkh.modules.tab.iterator;

public interface TabIterable<T> {
    TabIterator<T> iterator();
}
