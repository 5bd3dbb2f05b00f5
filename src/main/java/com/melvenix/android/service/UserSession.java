package com.melvenix.android.service;

/**
 * What the signed-in user is doing now, such as the group whose chat is open.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    private String currentGroupId;

    public static UserSession getInstance() {
        return instance;
    }

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }
}
