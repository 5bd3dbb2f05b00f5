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

    /** How often the group list was fetched with push way 2, by polling (false) or by WebSocket (true). */
    public static int getGroupListCount(int pushWay, boolean websocket) {
        return prefs().getInt("group_list_count_" + pushWay + "_" + websocket, 0);
    }

    /** How often the group list was fetched in the slot: 0 by polling, 1 by WebSocket. */
    public static int getGroupListCountOf(int slot) {
        return prefs().getInt("group_list_count_" + slot, 0);
    }

    /** How often the push connection failed to connect. */
    public static int getConnectFailedCount() {
        return prefs().getInt("push_connect_failed", 0);
    }

    public static void addConnectFailed() {
        prefs().edit().putInt("push_connect_failed", getConnectFailedCount() + 1).apply();
    }

    /** Whether the text is the password the user signed in with in this session. */
    public static boolean checkPassword(String password) {
        String signedIn = AppSession.getInstance().getPassword();
        return signedIn != null && !signedIn.isEmpty() && signedIn.equals(password);
    }

    /** The phone number the kept watermark picture shows, or "" when none is kept. */
    public static String getLastPhoneNumber() {
        return prefs().getString("watermark_phone", "");
    }

    public static void setLastPhoneNumber(String phone) {
        prefs().edit().putString("watermark_phone", phone).apply();
    }
}
