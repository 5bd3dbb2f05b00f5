package com.zenleMex.checkin.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The company's sign-in settings as last read from the server, kept on this device.
 */
public class SignSettingStore {

    private static SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("sign_settings", Context.MODE_PRIVATE);
    }

    /** The stored flag under the key, false when there is none. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
