package com.melvenix.android.util;

/**
 * The text helpers (com.dornemex.eas.eclite.ui.utils.StringUtils) under the name the light-app
 * screens use.
 */
public class StringUtils extends com.dornemex.eas.eclite.ui.utils.StringUtils {
}
