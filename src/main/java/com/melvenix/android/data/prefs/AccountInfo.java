package com.melvenix.android.data.prefs;

import com.dornemex.emp.shell.config.AppSession;

/**
 * The signed-in account's store (UserPrefs) under the name that the account screens call.
 */
public class AccountInfo extends UserPrefs {

    /** Keeps the name typed on the login screen, before the sign-in is tried. */
    public static void saveLoginName(String loginName) {
        prefs().edit().putString("login_name", loginName).apply();
    }

    /** Whether the text is the password the user signed in with in this session. */
    public static boolean checkPassword(String password) {
        String signedIn = AppSession.getInstance().getPassword();
        return signedIn != null && !signedIn.isEmpty() && signedIn.equals(password);
    }
}
