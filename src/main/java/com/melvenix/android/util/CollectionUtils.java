package com.melvenix.android.util;

import java.util.Collection;

/**
 * Emptiness checks for texts and collections, and sizes as they are shown.
 */
public class CollectionUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Whether the list holds more items than the limit, so that some are left out. */
    public static boolean isUpToLimit(java.util.List<?> list, int limit) {
        return list != null && list.size() > limit;
    }

    /** A size in bytes as it is shown: "512B", "1.5K", "2.3M" or "1.1G". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }
}
