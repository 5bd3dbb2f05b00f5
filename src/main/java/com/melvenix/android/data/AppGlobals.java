package com.melvenix.android.data;

/**
 * The app's stores under the names that the older screens call.
 */
public class AppGlobals {

    public static class AccountInfo extends com.melvenix.android.data.prefs.AccountInfo {
    }

    public static class PreferenceUtils extends com.melvenix.android.data.prefs.PreferenceUtils {
    }
}
