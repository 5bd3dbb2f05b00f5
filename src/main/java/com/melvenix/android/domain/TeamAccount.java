package com.melvenix.android.domain;

/**
 * An account the user can switch to: the own one, or a team account with the open token to sign
 * in as it.
 */
public class TeamAccount {

    private String name;
    private String openToken;
    private String openId;
    private String headerUrl;
    private boolean teamAccount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public boolean isTeamAccount() {
        return teamAccount;
    }

    public void setTeamAccount(boolean teamAccount) {
        this.teamAccount = teamAccount;
    }
}
