package com.melvenix.android.data.prefs;

/**
 * The signed-in account's store (UserPrefs) under the name that the account screens call.
 */
public class AccountInfo extends UserPrefs {

    /** Keeps the name typed on the login screen, before the sign-in is tried. */
    public static void saveLoginName(String loginName) {
        prefs().edit().putString("login_name", loginName).apply();
    }
}
