package com.dornemex.emp.shell.module;

import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * The loaded settings (shell.config.AutoLoadManager) under the name the push code imports, with
 * the times the push commands compare against.
 */
public class AutoLoadManager extends com.dornemex.emp.shell.config.AutoLoadManager {

    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }

    /** When this device last signed in, as the server's time text; "" before. */
    public String getLastLoginTime() {
        String time = ShellPreferences.getInstance().getString("last_login_time");
        return time == null ? "" : time;
    }

    /** The time of the last clear-data command carried out; "" before. */
    public String getClearDataTime() {
        String time = ShellPreferences.getInstance().getString("clear_data_time");
        return time == null ? "" : time;
    }

    public void setClearDataTime(String time) {
        ShellPreferences.getInstance().putString("clear_data_time", time);
    }

    /** "1" when the user edits their contact entries themselves; the company's setting. */
    public String getContactEditMode() {
        String mode = com.dornemex.emp.shell.config.ShellPreferences.getInstance().getString("contact_edit_mode");
        return mode == null ? "" : mode;
    }

    /** "2" while the company's organisation is under maintenance. */
    public String getMaintainStatus() {
        String status = com.dornemex.emp.shell.config.ShellPreferences.getInstance().getString("maintain_status");
        return status == null ? "" : status;
    }

    /** "1" when the company has voice meetings: the auth answer gave their vendor id. */
    public String getAgoraSwitch() {
        String vendor = getAgoraVendorId();
        return vendor == null || vendor.isEmpty() ? "0" : "1";
    }

    /** Keeps a chat's input mode (0 text, else voice) for the app, under the chat's id. */
    public void saveSessionFlag(String appId, String id, int flag) {
        ShellPreferences.getInstance().putString(sessionFlagKey(appId, id), String.valueOf(flag));
    }

    /** The chat's kept input mode, 0 when none is kept. */
    public int getSessionFlag(String appId, String id) {
        try {
            return Integer.parseInt(ShellPreferences.getInstance().getString(sessionFlagKey(appId, id)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String sessionFlagKey(String appId, String id) {
        return "session_flag_" + appId + "_" + id;
    }
}
