package com.melvenix.android.util;

/**
 * The text helpers (StringUtils) under the name the profile screens call.
 */
public class StrUtils extends StringUtils {
}
