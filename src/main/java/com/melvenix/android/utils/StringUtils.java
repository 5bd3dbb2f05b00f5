package com.melvenix.android.utils;

/** The text helpers (util.StringUtils), under the name the scope screen uses. */
public class StringUtils extends com.melvenix.android.util.StringUtils {
}
