package com.dornemex.emp.shell.module;

import android.text.TextUtils;

import com.dornemex.emp.shell.config.ShellPreferences;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

/**
 * The shell's settings for the work tab: which light app it shows ("important_app_id"), the
 * workbench app unless the company chose another.
 */
public class ShellSPConfigModule {

    private static final ShellSPConfigModule instance = new ShellSPConfigModule();

    public static ShellSPConfigModule getInstance() {
        return instance;
    }

    public String getImportantAppID() {
        String id = ShellPreferences.getInstance().getString("important_app_id");
        return TextUtils.isEmpty(id) ? MelvenixApplication.getContext().getString(R.string.important_app_id) : id;
    }
}
