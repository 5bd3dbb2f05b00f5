package com.dornemex.emp.shell.prefs;

/**
 * The settings loaded from the server (shell.config.AutoLoadManager) under the name and with the
 * password-rule words the change-password screen uses.
 */
public class AutoLoadManager extends com.dornemex.emp.shell.config.AutoLoadManager {

    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }

    /** "1" when new passwords are checked against the pattern, as getPwdRegexEnabled. */
    public String getPwdRuleMode() {
        return getPwdRegexEnabled();
    }

    /** The text shown when a new password does not match the pattern, as getPwdRegexMessage. */
    public String getPwdRuleTip() {
        return getPwdRegexMessage();
    }
}
