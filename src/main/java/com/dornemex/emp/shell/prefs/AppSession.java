package com.dornemex.emp.shell.prefs;

/**
 * The credentials of the sign-in under way (shell.config.AppSession) under the name that the
 * company-creation screens import; both names hold the one session.
 */
public class AppSession extends com.dornemex.emp.shell.common.AppSession {

    public static AppSession getInstance() {
        return (AppSession) com.dornemex.emp.shell.config.AppSession.getInstance();
    }
}
