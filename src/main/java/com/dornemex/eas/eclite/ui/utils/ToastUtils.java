package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

/**
 * Short messages at the bottom of the screen, under the name the profile, chat and picture screens call.
 */
public class ToastUtils extends ToastHelper {

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showMessageById(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
