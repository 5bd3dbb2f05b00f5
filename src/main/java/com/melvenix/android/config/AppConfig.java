package com.melvenix.android.config;

import android.content.Context;

/**
 * The app's own settings on this device, kept in the "app_config" preferences.
 */
public class AppConfig {

    /** The end of the ids of groups with people outside the company (GroupInfo.isExtGroup). */
    public static final String SPECIAL_GROUP_SUFFIX = "_ext";

    /** The server's base address (HttpSettings.getBaseUrl). */
    public static String getServerUrl() {
        return com.dornemex.eas.eclite.support.net.HttpSettings.getBaseUrl();
    }

    /** As getServerUrl. */
    public static String getBaseUrl() {
        return getServerUrl();
    }

    /** Keeps the name of the user who signs in on this device. */
    public static void saveLoginUser(Context context, String userName) {
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("login_user", userName).apply();
    }

    private static final UnreadCounter unreadCounter = new UnreadCounter();

    /** What the user has not seen yet. */
    public static UnreadCounter getUnreadCounter() {
        return unreadCounter;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static com.melvenix.android.model.Contact getUser() {
        return com.melvenix.android.data.prefs.UserPrefs.readUser(new com.melvenix.android.model.Contact());
    }

    /** Whether the app works in a team account's network. */
    public static boolean isTeamMode() {
        return "team".equals(AppConfig2.getNetworkType());
    }

    /** The organisation's root, named after the signed-in user's company (AppConfig2). */
    public static String getRootOrgName() {
        return AppConfig2.getRootOrgName();
    }
}
