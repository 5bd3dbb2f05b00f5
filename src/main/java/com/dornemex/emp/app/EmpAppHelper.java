package com.dornemex.emp.app;

import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * The light apps' local state: when the server last said they changed.
 */
public class EmpAppHelper {

    public static void onLightAppUpdate() {
        ShellPreferences.getInstance().putString("light_app_update_time",
                String.valueOf(System.currentTimeMillis()));
    }

    /** When the light apps last changed, in milliseconds; 0 before. */
    public static long getLightAppUpdateTime() {
        String time = ShellPreferences.getInstance().getString("light_app_update_time");
        return time == null || time.isEmpty() ? 0 : Long.parseLong(time);
    }
}
