package com.dornemex.emp.shell.config;

/**
 * The credentials of the sign-in under way.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    private String userName;
    private String password;
    private String openEid;
    private String companyName;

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

    /** Keeps a value of the session between runs, in ShellPreferences. */
    public void putValue(String key, String value) {
        ShellPreferences.getInstance().putString(key, value);
    }
}
