package com.dornemex.emp.shell.config;

/**
 * The shell's settings for the screens that read them.
 */
public class ShellConfig {

    private static final ShellConfig instance = new ShellConfig();

    public static ShellConfig getInstance() {
        return instance;
    }

    /** "1" when the sign-in screens offer to reset a forgotten password. */
    public String getForgetPwdFlag() {
        return ShellPreferences.getInstance().getString("forget_pwd_flag");
    }

    /** The company to sign in to, as AppSession holds it. */
    public String getEid() {
        return AppSession.getInstance().getOpenEid();
    }

    /** Keeps the account's token between runs. */
    public void setToken(String token) {
        ShellPreferences.getInstance().putString("token", token);
    }

    /** The account to sign in with, as AppSession holds it. */
    public void setUserName(String userName) {
        AppSession.getInstance().setUserName(userName);
    }

    /** The password to sign in with, as AppSession holds it. */
    public void setPassword(String password) {
        AppSession.getInstance().setPassword(password);
    }

    /** "1" when the organisation screens show head counts (AutoLoadManager.getShowPersonCount). */
    public String getAutoLoadFlag() {
        return AutoLoadManager.getInstance().getShowPersonCount();
    }
}
