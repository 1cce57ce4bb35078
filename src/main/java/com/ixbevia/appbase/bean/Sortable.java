/*
 * Anything exposing an integer sort id, as read by SortIdComparator.
 */
package com.ixbevia.appbase.bean;

public interface Sortable {
    int getSortId();
}
