/*
 * Callback told that an item moved from one index to another.
 */
package com.ixbevia.appbase.bean;

public interface ItemMoveListener {
    void onItemMoved(int fromIndex, int toIndex);
}
