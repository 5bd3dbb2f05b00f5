package com.dornemex.emp.shell.config;

/**
 * The credentials of the sign-in under way.
 */
public class AppSession {

    /** One session, also under the name com.dornemex.emp.shell.prefs.AppSession. */
    private static final AppSession instance = new com.dornemex.emp.shell.prefs.AppSession();

    private String userName;
    private String password;
    private String openEid;
    private String companyName;
    private String sessionToken = "";
    private boolean sessionFlag;
    private String sessionKey = "";

    public static AppSession getInstance() {
        return instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenEid() {
        return openEid;
    }

    public void setOpenEid(String openEid) {
        this.openEid = openEid;
    }

    /** The key under which values of the signing-in account are kept, such as its chosen company. */
    public String getAccountKey() {
        return "account_eid_" + userName;
    }

    /** The company to sign in to: the same value as the open eid. */
    public void setEid(String eid) {
        setOpenEid(eid);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /** The token of an earlier sign-in of this session; "" drops it. */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** Whether the session is marked as signed in with the token. */
    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    /** The key the session's token was issued with; "" drops it. */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /** The phone number signing in, which is the account name. */
    public void setPhone(String phone) {
        setUserName(phone);
    }

    /** The account signing in, as getUserName. */
    public String getAccount() {
        return getUserName();
    }

    /** The account signing in, as getUserName. */
    public String getLoginAccount() {
        return getUserName();
    }

    /** The company signed in to, as getOpenEid. */
    public String getCurrentEid() {
        return getOpenEid();
    }

    /** Keeps a value of the session between runs, in ShellPreferences. */
    public void putValue(String key, String value) {
        ShellPreferences.getInstance().putString(key, value);
    }

    /** The session the app's server knows this sign-in by: the open token. */
    public String getSessionId() {
        return com.dornemex.eas.eclite.support.net.HttpSettings.openToken;
    }

    /** The signed-in user's person id. */
    public String getCurrentUserId() {
        return com.dornemex.eas.eclite.model.CurrentUser.get().id;
    }

    /** "1" when the company lets people whose accounts are not yet opened be picked. */
    public String getSelectUnactivated() {
        return ShellPreferences.getInstance().getString("select_unactivated");
    }

    /** The network (company) signed in to, as getOpenEid. */
    public String getNetworkId() {
        return getOpenEid();
    }

    /** The company's setting that makes the profile's entries read-only ("1"); "0" when none is kept. */
    public String getSettingValue() {
        String value = ShellPreferences.getInstance().getString("settingValue");
        return value.isEmpty() ? "0" : value;
    }

    /** The app's parameters from the server (a flag per character), or null when none are kept. */
    public String getAppParams() {
        String value = ShellPreferences.getInstance().getString("appParams");
        return value.isEmpty() ? null : value;
    }

    /** How the contacts are listed: "A" by letter (the default), "B" favourites and recent chats. */
    public String getSortMode() {
        String value = ShellPreferences.getInstance().getString("sortMode");
        return value.isEmpty() ? "A" : value;
    }
}
