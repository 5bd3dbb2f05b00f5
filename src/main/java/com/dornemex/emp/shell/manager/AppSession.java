package com.dornemex.emp.shell.manager;

/** The sign-in session (shell.config.AppSession) under the name the light-app bridge imports. */
public class AppSession {

    public static com.dornemex.emp.shell.config.AppSession getInstance() {
        return com.dornemex.emp.shell.config.AppSession.getInstance();
    }
}
