/*
 * Null-tolerant list helpers: null counts as an empty list of size zero.
 */
package com.solnolix.android.util;

import java.util.Collections;
import java.util.List;

public class Lists {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean equal(List list1, List list2) {
        if (isEmpty(list1) && isEmpty(list2)) {
            return true;
        } else if ((size(list1) != size(list2))) {
            return false;
        }
        // Sorts both caller lists in place, so their order changes and the elements must be
        // mutually comparable.
        Collections.sort(list1);
        Collections.sort(list2);
        return list1.equals(list2);
    }
}
