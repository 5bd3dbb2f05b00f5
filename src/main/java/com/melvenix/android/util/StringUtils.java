package com.melvenix.android.util;

/**
 * The text helpers (com.dornemex.eas.eclite.ui.utils.StringUtils) under the name the light-app
 * screens use.
 */
public class StringUtils extends com.dornemex.eas.eclite.ui.utils.StringUtils {

    /** A byte count as the screens show it: "512B", "1.50KB", "3.00MB", "1.20GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.2f%s", size, units[unit]);
    }

    /** Whether the text has something other than white space. */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
