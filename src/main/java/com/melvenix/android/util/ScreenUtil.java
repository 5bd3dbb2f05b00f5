package com.melvenix.android.util;

/**
 * The screen size helpers of ScreenUtils, under the name some screens use.
 */
public class ScreenUtil extends ScreenUtils {
}
