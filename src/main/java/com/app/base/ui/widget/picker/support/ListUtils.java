/*
 * Null-tolerant emptiness checks for lists, where a null list counts the same as an empty one.
 */
package com.app.base.ui.widget.picker.support;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
