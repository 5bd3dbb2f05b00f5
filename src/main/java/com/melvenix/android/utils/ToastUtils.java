package com.melvenix.android.utils;

/** Short messages on screen (util.ToastUtils), under the name the scope screen uses. */
public class ToastUtils extends com.melvenix.android.util.ToastUtils {
}
