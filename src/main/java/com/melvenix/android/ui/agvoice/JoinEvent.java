/*
 * Carries one change in the channel's membership. Each constructor or init method fills only the
 * fields its type uses and leaves the others at null, 0 or empty arrays. The init methods change
 * the event in place and return it, so they can be chained after new JoinEvent().
 */
package com.melvenix.android.ui.agvoice;

/**
 * The meeting's channel: type 1 joined, -1 joining failed, 2 left, 3 a member came (account,
 * uid), 4 a member left, 5 the members present (accounts, uids).
 */
public class JoinEvent {
    public static final int TYPE_JOIN_FAILED = -1;
    public static final int TYPE_JOINED = 1;
    public static final int TYPE_LEAVED = 2;
    public static final int TYPE_USER_JOINED = 3;
    public static final int TYPE_USER_LEAVED = 4;
    public static final int TYPE_USER_LIST = 5;

    private int type;
    private String channelId;
    private String account;
    private int uid;
    private int ecode;
    /**
     * Start empty rather than null, so getAccounts needs no null check unless a list event passed
     * null.
     */
    private String[] accounts = new String[0];
    private int[] uids = new int[0];

    public JoinEvent() {
    }

    public JoinEvent(int type, String channelId) {
        this.type = type;
        this.channelId = channelId;
    }

    public JoinEvent(int type, String account, int uid) {
        this.type = type;
        this.account = account;
        this.uid = uid;
    }

    /**
     * The two arrays are kept as given, with no copy and no check that their lengths match.
     */
    public JoinEvent(String[] accounts, int[] uids) {
        this.type = TYPE_USER_LIST;
        this.accounts = accounts;
        this.uids = uids;
    }

    /**
     * Sets the type, channel and error code on this event and returns it; account and uid keep
     * their earlier values.
     */
    public JoinEvent initJoinFailed(String channelId, int ecode) {
        this.type = TYPE_JOIN_FAILED;
        this.channelId = channelId;
        this.ecode = ecode;
        return this;
    }

    public JoinEvent initLeaved(String channelId, int ecode) {
        this.type = TYPE_LEAVED;
        this.channelId = channelId;
        this.ecode = ecode;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public int getEcode() {
        return ecode;
    }

    public String[] getAccounts() {
        return accounts;
    }
}
