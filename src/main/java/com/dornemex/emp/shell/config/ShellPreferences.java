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

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** A value the server sent with the sign-in, kept by AppSPConfigModule; "" when there is none. */
    public String getValue(String key) {
        return com.dornemex.emp.shell.module.AppSPConfigModule.getInstance().getString(key);
    }

    /** The signed-in account's own sign-in answer (token, name, photoUrl, openId) as JSON. */
    public String getUserInfoJson() {
        return getString("user_info_json");
    }

    public void putUserInfoJson(String json) {
        putString("user_info_json", json);
    }

    /** Keeps the company of the account's own sign-in, to come back to from a team account. */
    public void saveOriginalEid(String eid) {
        putString("original_eid", eid);
    }

    /** Keeps the company the account chose, under the account's key (AppSession.getAccountKey). */
    public void saveEid(String account, String eid) {
        putAccountString("account_eid_" + account, eid);
    }

    /** Keeps a value that belongs to one account, under that account's key (AppSession.getAccountKey). */
    public void putAccountString(String accountKey, String value) {
        putString(accountKey, value);
    }
}
