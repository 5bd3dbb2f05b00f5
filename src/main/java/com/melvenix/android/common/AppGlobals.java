package com.melvenix.android.common;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * The app's stores (config.AppGlobals) under the name the message lists import, with when the
 * user last saw the groups' newest message.
 */
public class AppGlobals extends com.melvenix.android.config.AppGlobals {

    public static class AccountInfo extends com.melvenix.android.config.AppGlobals.AccountInfo {

        /** The date of the newest group message the user has seen, in milliseconds; 0 before. */
        public static long getLastGroupMsgTime() {
            return UserPrefs.prefs().getLong("last_group_msg_time", 0);
        }

        public static void setLastGroupMsgDate(long time) {
            UserPrefs.prefs().edit().putLong("last_group_msg_time", time).apply();
        }

        /** Whether the company has turned tasks off. */
        public static boolean isTaskDisabled() {
            return UserPrefs.getBoolean("task_disabled");
        }
    }
}
