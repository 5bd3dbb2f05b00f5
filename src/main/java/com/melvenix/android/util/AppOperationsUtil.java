package com.melvenix.android.util;

import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * The company's light-app settings, such as which app manages groups ("groupManageAppID"):
 * kept in the shell's preferences under their own names.
 */
public class AppOperationsUtil {

    /** The setting's value, or an empty text when the company has none. */
    public static String getAppConfig(String key) {
        String value = ShellPreferences.getInstance().getString(key);
        return value == null ? "" : value;
    }
}
