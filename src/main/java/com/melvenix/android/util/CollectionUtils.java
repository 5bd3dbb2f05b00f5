package com.melvenix.android.util;

import java.util.Collection;

/**
 * Emptiness checks for texts and collections.
 */
public class CollectionUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
