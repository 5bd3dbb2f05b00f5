package com.melvenix.android.util;

/**
 * The text and size helpers (StringUtils2) under the name the profile screen calls.
 */
public class CommonUtils extends StringUtils2 {
}
