package com.melvenix.android.util;

import android.content.Context;

/**
 * The progress a screen shows while it waits for the server, kept in one place (LoadingHelper)
 * so that any step of a switch can close it.
 */
public class AppStateManager {

    private static final AppStateManager instance = new AppStateManager();

    public static AppStateManager getInstance() {
        return instance;
    }

    /** Shows the message under a progress dialog that can't be cancelled. */
    public void showProgress(Context context, String message) {
        LoadingHelper.getInstance().show(context, message, true, false);
    }

    public void dismissProgress() {
        LoadingHelper.getInstance().dismiss();
    }

    /** Forgets the state of the screen being left: its progress dialog. */
    public void clear() {
        dismissProgress();
    }
}
