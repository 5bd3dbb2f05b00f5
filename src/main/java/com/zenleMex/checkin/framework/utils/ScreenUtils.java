package com.zenleMex.checkin.framework.utils;

/**
 * The screen's size (com.melvenix.android.util.ScreenUtils) under the name the profile screen
 * imports.
 */
public class ScreenUtils extends com.melvenix.android.util.ScreenUtils {
}
