package com.dornemex.emp.shell.common;

/**
 * The credentials of the sign-in under way (shell.config.AppSession) under the name the app
 * center uses; both names hold the one session.
 */
public class AppSession extends com.dornemex.emp.shell.config.AppSession {

    public static AppSession getInstance() {
        return (AppSession) com.dornemex.emp.shell.config.AppSession.getInstance();
    }
}
