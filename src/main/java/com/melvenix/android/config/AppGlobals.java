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

        /** The user's counts, department and job as last loaded, kept with the account. */
        public static int getFriendsCount() {
            return prefs().getInt("friends_count", 0);
        }

        public static void setFriendsCount(int count) {
            prefs().edit().putInt("friends_count", count).apply();
        }

        public static int getFollowersCount() {
            return prefs().getInt("followers_count", 0);
        }

        public static void setFollowersCount(int count) {
            prefs().edit().putInt("followers_count", count).apply();
        }

        public static int getStatusesCount() {
            return prefs().getInt("statuses_count", 0);
        }

        public static void setStatusesCount(int count) {
            prefs().edit().putInt("statuses_count", count).apply();
        }

        public static int getTopicCount() {
            return prefs().getInt("topic_count", 0);
        }

        public static void setTopicCount(int count) {
            prefs().edit().putInt("topic_count", count).apply();
        }

        public static int getFavouritesCount() {
            return prefs().getInt("favourites_count", 0);
        }

        public static void setFavouritesCount(int count) {
            prefs().edit().putInt("favourites_count", count).apply();
        }

        public static void setDepartment(String department) {
            prefs().edit().putString("department", department).apply();
        }

        public static void setJobTitle(String jobTitle) {
            prefs().edit().putString("job_title", jobTitle).apply();
        }

        /** The phone number bound to the account, "" when none. */
        public static String getBindPhone() {
            return getPhoneNumber();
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

        /** Who hears of a change to the account's Wi-Fi sign-in settings. */
        public static final SettingsObservable wifiSignSettings = new SettingsObservable();

        /** Whether the account signs in by itself on the check points' Wi-Fi networks. */
        public static boolean isWifiAutoSignOpen() {
            return prefs().getBoolean("wifi_auto_sign", false);
        }

        public static void setWifiAutoSignOpen(boolean open) {
            prefs().edit().putBoolean("wifi_auto_sign", open).apply();
            wifiSignSettings.notifyChanged();
        }

        /** The start of the window ("HH:mm") in which the Wi-Fi sign-in signs in for work. */
        public static String getStartFrom() {
            return prefs().getString("wifi_sign_start_from", "08:00");
        }

        public static void setStartFrom(String time) {
            putWifiSignTime("wifi_sign_start_from", time);
        }

        public static String getStartTo() {
            return prefs().getString("wifi_sign_start_to", "09:30");
        }

        public static void setStartTo(String time) {
            putWifiSignTime("wifi_sign_start_to", time);
        }

        /** The start of the window ("HH:mm") in which the Wi-Fi sign-in signs out from work. */
        public static String getEndFrom() {
            return prefs().getString("wifi_sign_end_from", "17:30");
        }

        public static void setEndFrom(String time) {
            putWifiSignTime("wifi_sign_end_from", time);
        }

        public static String getEndTo() {
            return prefs().getString("wifi_sign_end_to", "20:00");
        }

        public static void setEndTo(String time) {
            putWifiSignTime("wifi_sign_end_to", time);
        }

        private static void putWifiSignTime(String key, String time) {
            prefs().edit().putString(key, time).apply();
            wifiSignSettings.notifyChanged();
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
