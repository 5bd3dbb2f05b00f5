package com.melvenix.android.common;

import com.melvenix.android.data.prefs.UserPrefs;

/** The signed-in account's settings, as the work list reads them. */
public class AppGlobals {

    public static class AccountInfo {

        /** Whether the company has turned tasks off. */
        public static boolean isTaskDisabled() {
            return UserPrefs.getBoolean("task_disabled");
        }
    }
}
