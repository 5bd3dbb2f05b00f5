package com.melvenix.android.config;

import android.content.Context;

/**
 * The app's own settings on this device, kept in the "app_config" preferences.
 */
public class AppConfig {

    /** Keeps the name of the user who signs in on this device. */
    public static void saveLoginUser(Context context, String userName) {
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("login_user", userName).apply();
    }
}
