package com.dornemex.eas.eclite.model;

/**
 * The signed-in user as the screens show it.
 */
public class CurrentUser {

    private static CurrentUser current = new CurrentUser();

    public String name = "";
    public String photoUrl = "";

    public static CurrentUser get() {
        return current;
    }
}
