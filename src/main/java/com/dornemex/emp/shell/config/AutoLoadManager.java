package com.dornemex.emp.shell.config;

/**
 * Settings the app loads from the server, such as the password rules, kept in ShellPreferences.
 */
public class AutoLoadManager {

    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }

    private ShellPreferences prefs() {
        return ShellPreferences.getInstance();
    }

    /** Whether a new password must be changed at the next sign-in. */
    public void setForceChangePwd(boolean force) {
        prefs().putBoolean("pwd_force_change", force);
    }

    /** Whether the login screen keeps the entered password when it comes back. */
    public boolean isRememberPassword() {
        return prefs().getBoolean("remember_password");
    }

    /** "1" when new passwords are checked against the pattern, otherwise "0" or "". */
    public String getPwdRegexEnabled() {
        return prefs().getString("pwd_regex_enabled");
    }

    public void setPwdRegexEnabled(boolean enabled) {
        prefs().putString("pwd_regex_enabled", enabled ? "1" : "0");
    }

    public String getPwdRegex() {
        return prefs().getString("pwd_regex");
    }

    public void setPwdRegex(String regex) {
        prefs().putString("pwd_regex", regex);
    }

    /** The text shown when a new password does not match the pattern. */
    public String getPwdRegexMessage() {
        return prefs().getString("pwd_regex_message");
    }

    public void setPwdRegexMessage(String message) {
        prefs().putString("pwd_regex_message", message);
    }
}
