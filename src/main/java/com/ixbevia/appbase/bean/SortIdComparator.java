/*
 * Orders Sortable objects by ascending sortId: sortIds 3 and 5 give 3 - 5 = -2, so 3 comes first.
 */
package com.ixbevia.appbase.bean;

import java.util.Comparator;

public class SortIdComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortId((Sortable) o1, (Sortable) o2);
    }

    public int compareSortId(Sortable s1, Sortable s2) {
        return s1.getSortId() - s2.getSortId();
    }
}
