package com.dornemex.emp.shell.config;

import com.dornemex.eas.eclite.support.net.HttpSettings;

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

    /** Whether web pages use the X5 engine instead of the system's own. */
    /** The app's server, from the server_url setting, without a trailing slash. */
    public String getServerUrl() {
        return HttpSettings.getBaseUrl();
    }

    public boolean isX5Enabled() {
        return prefs().getBoolean("x5_enabled");
    }

    /**
     * Where the company lets pages be shared: "0" anywhere, "1" nowhere, "2" only inside the app,
     * "3" only outside it.
     */
    public String getShareMode() {
        return prefs().getString("share_mode");
    }

    /** 1 when the account belongs to a partner company rather than the company itself, else 0. */
    public int getPartnerType() {
        try {
            return Integer.parseInt(prefs().getString("partner_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The licence text the company holds for the handwriting-signature SDK; "" when none. */
    public String getCopyright() {
        return prefs().getString("signature_copyright");
    }

    /** The address of the cloud app store the app center offers beside the company's apps; "" when none. */
    public String getCloudAppConfig() {
        return prefs().getString("cloud_app_config");
    }

    public void setCloudAppConfig(String config) {
        prefs().putString("cloud_app_config", config);
    }

    /** A value kept for one company (eid). */
    public String getString(String eid, String key) {
        return prefs().getString(eid + "_" + key);
    }

    public void putString(String eid, String key, String value) {
        prefs().putString(eid + "_" + key, value);
    }

    /** Whether the next timeline refresh asks only for statuses newer than the newest one shown. */
    public boolean shouldAutoLoadForward() {
        return prefs().getBoolean("auto_load_forward");
    }

    public void setShouldAutoLoadForward(boolean forward) {
        prefs().putBoolean("auto_load_forward", forward);
    }

    /** "1" when the company forbids copying statuses' text. */
    public String getNoCopyFlag() {
        return prefs().getString("no_copy_flag");
    }

    /** The voice meetings' vendor id, from the server's auth answer ("vendorid"). */
    public String getAgoraVendorId() {
        return prefs().getString("agora_vendor_id");
    }

    /** The key voice meeting tokens are signed with ("signkey"). */
    public String getAgoraSignKey() {
        return prefs().getString("agora_sign_key");
    }

    public void setAgora(String vendorId, String signKey) {
        prefs().putString("agora_vendor_id", vendorId);
        prefs().putString("agora_sign_key", signKey);
    }

    /** "1" when the organisation screens show each department's head count. */
    public String getShowPersonCount() {
        return prefs().getString("show_person_count");
    }
}
