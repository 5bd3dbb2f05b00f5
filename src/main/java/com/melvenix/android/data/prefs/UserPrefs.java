package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Contact;

/**
 * The signed-in account as the app stores it: token, network, user and phone, kept in one
 * preferences file. AccountInfo and AppGlobals.AccountInfo are the same store under the names
 * other screens call.
 */
public class UserPrefs {

    static final String FILE = "account";

    protected static SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setTokenAndNetworkId(String token, String tokenSecret, String networkId) {
        prefs().edit().putString("token", token).putString("token_secret", tokenSecret)
                .putString("network_id", networkId).apply();
    }

    public static void setBindPhoneAndEmail(String phone, String email) {
        prefs().edit().putString("phone", phone).putString("email", email).apply();
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getPhoneNumber() {
        return prefs().getString("phone", "");
    }

    public static String getLastUserName() {
        return prefs().getString("last_user_name", "");
    }

    /** Keeps the name of the last sign-in and, when it was refused, the server's error code. */
    public static void setLastLogin(String userName, String errorCode) {
        prefs().edit().putString("last_user_name", userName).putString("login_error_code", errorCode).apply();
    }

    public static String getLoginErrorCode() {
        return prefs().getString("login_error_code", null);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static Contact getUser() {
        String id = prefs().getString("user_id", null);
        if (id == null) {
            return null;
        }
        Contact contact = new Contact();
        contact.setId(id);
        contact.setScreenName(prefs().getString("user_name", ""));
        return contact;
    }

    public static void setUser(Contact user) {
        prefs().edit().putString("user_id", user.getId()).putString("user_name", user.getScreenName()).apply();
    }

    /** Fills the given user with the signed-in user's id and name; null when nobody is signed in. */
    public static <T extends Contact> T readUser(T user) {
        String id = prefs().getString("user_id", null);
        if (id == null) {
            return null;
        }
        user.setId(id);
        user.setScreenName(prefs().getString("user_name", ""));
        return user;
    }

    /** The account's stored text under the key, or "" when there is none. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /** The account's stored flag under the key, false when there is none. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /** Forgets the signed-in account, keeping the last user name for the login screen. */
    public static void clear() {
        prefs().edit().remove("token").remove("token_secret").remove("network_id").remove("user_id").remove("user_name").apply();
    }

    /** The timeline list the user last opened (a TimelineCategory's name). */
    public static void setLastTimelineCategory(String category) {
        prefs().edit().putString("last_timeline_category", category).apply();
    }

    public static String getLastTimelineCategory() {
        return prefs().getString("last_timeline_category", null);
    }

    /** Whether the timeline asks for new statuses each time it shows its kept ones. */
    public static boolean isDefaultAutoLoadNew() {
        return prefs().getBoolean("auto_load_new", false);
    }
}
