package com.melvenix.android.util;

/**
 * Where the current sign-in came from.
 */
public class UserSessionManager {

    public static boolean loggedIn;

    private static final UserSessionManager instance = new UserSessionManager();

    private boolean actionFrom;
    private String qing;
    private Runnable callback;

    public static UserSessionManager getInstance() {
        return instance;
    }

    public void setActionFrom(boolean actionFrom) {
        this.actionFrom = actionFrom;
    }

    public void setQing(String qing) {
        this.qing = qing;
    }

    /** What the open screen wants run when the session ends; null when no screen waits for it. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
