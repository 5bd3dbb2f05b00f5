/*
 * Keeps the server's configuration strings in the private "app_config" preferences file, reached
 * through one shared instance that ShellPreferences.getValue reads from; putString saves with
 * apply.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's configuration values that the server sends, kept between runs.
 */
public class AppSPConfigModule {

    private static final AppSPConfigModule instance = new AppSPConfigModule();

    public static AppSPConfigModule getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "", the same as a stored empty value.
        return prefs().getString(key, "");
    }
}
