package com.melvenix.android.config;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.LoginUser;

/**
 * The app's stores (com.melvenix.android.data.AppGlobals) under the name that the password
 * screens call.
 */
public class AppGlobals extends com.melvenix.android.data.AppGlobals {

    /**
     * The signed-in account's store, with the values the password screens read.
     */
    public static class AccountInfo extends com.melvenix.android.data.AppGlobals.AccountInfo {

        /**
         * The signed-in user; a user with no id and an empty name when nobody is signed in (as on
         * the registration pages), so the screens that show the name need no check.
         */
        public static LoginUser getUser() {
            LoginUser user = UserPrefs.readUser(new LoginUser());
            if (user == null) {
                user = new LoginUser();
                user.setScreenName("");
            }
            return user;
        }

        /** The name the account last signed in with, or "" when there is none. */
        public static String getLoginAccount() {
            return UserPrefs.getLastUserName();
        }

        /** The account as the screens show it: the name it last signed in with. */
        public static String getDisplayAccount() {
            return getLoginAccount();
        }

        /** Whether the user must accept the user agreement before setting a password. */
        public static boolean isNeedAgreement() {
            return UserPrefs.getBoolean("need_agreement");
        }

        /** The address of the account's server, or "" when none is set. */
        public static String getServerAddress() {
            return UserPrefs.getString("server_address");
        }
    }

    /** The app's switches (com.melvenix.android.data.prefs.PreferenceUtils) under this name. */
    public static class PreferenceUtils extends com.melvenix.android.data.AppGlobals.PreferenceUtils {
    }
}
