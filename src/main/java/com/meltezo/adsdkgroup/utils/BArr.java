/*
 * Treats a null list like an empty one, so callers can test or size lists without their own null
 * checks.
 */
package com.meltezo.adsdkgroup.utils;

import java.util.List;

/** Null-safe list tests. */
public class BArr {
    public static boolean empty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean any(List<?> list) {
        return !empty(list);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
