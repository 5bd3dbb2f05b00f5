package com.galvonex.accessibilitysdk.helper;

import android.text.TextUtils;

/**
 * Where this device keeps the settings pages that the guides open: auto-start, screen lock and
 * toast windows. The pages are those of the stock Settings app; a device whose Settings app
 * lacks one makes the guide close at once.
 */
public class AutoStartupHelper {
    static final String SETTINGS_PACKAGE = "com.android.settings";
    static final String AUTO_STARTUP_CLASS = "com.android.settings.Settings$ManageApplicationsActivity";
    static final String SCREEN_LOCK_CLASS = "com.android.settings.Settings$SecuritySettingsActivity";
    static final String TOAST_WINDOW_CLASS = "com.android.settings.Settings$OverlaySettingsActivity";

    public static boolean isDeviceSupported() {
        return !TextUtils.isEmpty(SETTINGS_PACKAGE);
    }

    public static boolean hasAutoStartupConfig() {
        return isDeviceSupported() && !TextUtils.isEmpty(AUTO_STARTUP_CLASS);
    }

    public static String getAutoStartupPackageName() {
        return SETTINGS_PACKAGE;
    }

    public static String getAutoStartupClassName() {
        return AUTO_STARTUP_CLASS;
    }

    public static String getScreenLockPackageName() {
        return SETTINGS_PACKAGE;
    }

    public static String getScreenLockClassName() {
        return SCREEN_LOCK_CLASS;
    }

    public static String getToastWindowPackageName() {
        return SETTINGS_PACKAGE;
    }

    public static String getToastWindowClassName() {
        return TOAST_WINDOW_CLASS;
    }
}
