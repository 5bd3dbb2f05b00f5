package com.melvenix.android.util;

/**
 * Where the current sign-in came from.
 */
public class UserSessionManager {

    public static boolean loggedIn;

    private static final UserSessionManager instance = new UserSessionManager();

    private boolean actionFrom;
    private String qing;

    public static UserSessionManager getInstance() {
        return instance;
    }

    public void setActionFrom(boolean actionFrom) {
        this.actionFrom = actionFrom;
    }

    public void setQing(String qing) {
        this.qing = qing;
    }
}
