package com.dornemex.emp.shell.module;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.UUID;

/**
 * The session (shell.config.AppSession) under the name the push and search code import, with
 * the device's id and the signed-in user's id.
 */
public class AppSession extends com.dornemex.emp.shell.prefs.AppSession {

    public static AppSession getInstance() {
        return holder;
    }

    private static final AppSession holder = new AppSession();

    /** This device's id: made once, then kept. */
    public String getDeviceId() {
        ShellPreferences prefs = ShellPreferences.getInstance();
        String id = prefs.getString("device_id");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.putString("device_id", id);
        }
        return id;
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public String getUserId() {
        return CurrentUser.get().id;
    }

    /** The account signed in as JSON ({"id", "companyName", ...}), "" when none is kept. */
    public String getAccountJson() {
        String json = com.dornemex.emp.shell.config.ShellPreferences.getInstance().getString("account_json");
        return json == null ? "" : json;
    }

    /** The app's id, under which its per-chat settings are kept: its package name. */
    public String getAppId() {
        return com.melvenix.android.config.MelvenixApplication.getContext().getPackageName();
    }
}
