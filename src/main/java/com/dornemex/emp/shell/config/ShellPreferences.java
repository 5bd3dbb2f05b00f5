package com.dornemex.emp.shell.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Values the shell keeps between runs, such as the last login name.
 */
public class ShellPreferences {

    private static final ShellPreferences instance = new ShellPreferences();

    public static ShellPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("shell", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored flag, or false when there is none. */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Keeps a value that belongs to one account, under that account's key (AppSession.getAccountKey). */
    public void putAccountString(String accountKey, String value) {
        putString(accountKey, value);
    }
}
