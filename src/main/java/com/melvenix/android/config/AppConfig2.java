package com.melvenix.android.config;

/**
 * App-wide settings that the screens read.
 */
public class AppConfig2 {

    /** How long, in milliseconds, the app waits after leaving the foreground before it goes
     * back to the start screen. */
    private static final long STOP_DELAY = 500;

    public static long getStopDelay() {
        return STOP_DELAY;
    }

    private static com.melvenix.android.domain.AppSettings settings = new com.melvenix.android.domain.AppSettings();
    private static String networkType = "";

    /** Starts the settings afresh for a network the app switches to: defaults, no network type. */
    public static synchronized void init() {
        settings = new com.melvenix.android.domain.AppSettings();
        networkType = "";
    }

    public static synchronized void setSettings(com.melvenix.android.domain.AppSettings appSettings) {
        settings = appSettings;
    }

    /** The kind of the network the app works in, as the switch screens pass it. */
    public static synchronized void setNetworkType(String type) {
        networkType = type;
    }

    private static final AppConfig2 instance = new AppConfig2();

    /** The counts shown on the home screen's tabs. */
    private int newStatus;
    private int todoUnread;

    public static AppConfig2 getInstance() {
        return instance;
    }

    /** How many new statuses the timeline tab shows. */
    public synchronized void setNew_status(int count) {
        newStatus = count;
    }

    public synchronized int getNew_status() {
        return newStatus;
    }

    /** How many unread tasks the work tab shows. */
    public synchronized void setTodo_unread(int count) {
        todoUnread = count;
    }

    public synchronized int getTodo_unread() {
        return todoUnread;
    }

    private static boolean inBackground;

    /** Whether the app's screens are out of sight, as the screens say when they pause and resume. */
    public static synchronized void setInBackground(boolean background) {
        inBackground = background;
    }

    public static synchronized com.melvenix.android.domain.AppSettings getAppSettings() {
        return settings;
    }

    /** The network (company id) the app works in, "" when none. */
    public static String getNetwork() {
        return com.melvenix.android.data.prefs.UserPrefs.getString("network_id");
    }

    /** Makes the network the one the app works in, with fresh settings. */
    public static void setCurrentNetwork(com.melvenix.android.domain.Network network) {
        com.melvenix.android.data.account.AccountInfo.setNetwork(network.sub_domain_name);
        init();
    }

    /** The settings, as getAppSettings. */
    public static com.melvenix.android.domain.AppSettings getSettings() {
        return getAppSettings();
    }

    /** The signed-in user as a contact: their open id and name. */
    public static com.melvenix.android.domain.Contact getUser() {
        com.dornemex.eas.eclite.model.CurrentUser me = com.dornemex.eas.eclite.model.CurrentUser.get();
        com.melvenix.android.domain.Contact user = new com.melvenix.android.domain.Contact();
        user.setId(me.openId == null ? "" : me.openId);
        user.setScreenName(me.name);
        return user;
    }

    /** The kind of the network the app works in ("team" for a team account), as the switch screens set it. */
    public static synchronized String getNetworkType() {
        return networkType;
    }

    /** No group has unread messages any more: the groups' unread statuses are cleared. */
    public static synchronized void resetUnread() {
        settings.getGroup_statuses().clear();
    }

    /** The organisation's root, named after the signed-in user's company. */
    public static String getRootOrgName() {
        String name = com.dornemex.eas.eclite.model.CurrentUser.get().getCurrentCompanyName();
        return name == null ? "" : name;
    }
}
