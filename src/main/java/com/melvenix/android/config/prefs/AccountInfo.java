package com.melvenix.android.config.prefs;

import java.util.Locale;

/**
 * The signed-in account's store (com.melvenix.android.data.prefs.AccountInfo) under the name the
 * to-do list uses, with the app's language.
 */
public class AccountInfo extends com.melvenix.android.data.prefs.AccountInfo {

    /** The language the app shows ("en", "zh", ...): the device's. */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
