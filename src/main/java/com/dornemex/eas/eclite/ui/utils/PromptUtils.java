package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;

/**
 * Short prompts on a screen, shown as toasts with ToastHelper.
 */
public class PromptUtils {

    public static void showPrompt(Activity activity, String prompt) {
        ToastHelper.show(activity, prompt);
    }
}
