package com.dornemex.emp.shell.module;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;

/**
 * What the shell knows of the running app that modules outside a screen need, such as the
 * application context to send broadcasts from.
 */
public class ShellContextParamsModule {

    private static final ShellContextParamsModule instance = new ShellContextParamsModule();

    public static ShellContextParamsModule getInstance() {
        return instance;
    }

    /** The application's context. */
    public Context getContext() {
        return MelvenixApplication.getContext();
    }

    /** The name the signed-in user signed in with, or "" when none did. */
    public String getCurResolvedUserName() {
        String name = UserPrefs.getLastUserName();
        return name == null ? "" : name;
    }
}
