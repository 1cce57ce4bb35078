/*
 * Base class storing a mutable sortId for Sortable, which defaults to 0 until set.
 */
package com.ixbevia.appbase.bean;

public class SortedItem implements Sortable {

    private int sortId;

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    @Override
    public int getSortId() {
        return sortId;
    }
}
