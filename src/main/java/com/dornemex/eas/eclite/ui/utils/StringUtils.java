package com.dornemex.eas.eclite.ui.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text's width in single-byte characters: a character beyond ASCII counts two. */
    public static int getCharCount(String s) {
        int count = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            count += s.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The text, or "" for null; an object's text. */
    public static String toSafeString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Whether the text holds something besides white space. */
    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    /** Whether the text is blank or stands for nothing ("null"). */
    public static boolean isStickBlank(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    /** The size in bytes as people read it: "512B", "12.5KB", "3.2MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(java.util.Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
    }
}
