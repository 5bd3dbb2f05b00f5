package com.melvenix.android.domain;

/**
 * The app's settings for the network it works in; a new one holds the defaults that AppConfig2
 * starts from after a switch.
 */
public class AppSettings {

    /** The unread notices of each network, by its domain (company id): Integer counts. */
    private java.util.Map<String, Object> communityNotices;

    public java.util.Map<String, Object> getCommunityNotices() {
        return communityNotices;
    }

    public void setCommunityNotices(java.util.Map<String, Object> notices) {
        communityNotices = notices;
    }

    private String latestInboxMsgContent = "";
    private String latestGroupMsgContent = "";
    private long latestInboxMsgDate;
    private long latestGroupMsgDate;
    private Long inbox_count = 0L;
    private long dm;
    private java.util.HashMap<String, Long> group_statuses = new java.util.HashMap<String, Long>();

    /** The newest inbox entry's text and date (milliseconds, 0 when none). */
    public String getLatestInboxMsgContent() {
        return latestInboxMsgContent;
    }

    public void setLatestInboxMsgContent(String content) {
        latestInboxMsgContent = content;
    }

    public long getLatestInboxMsgDate() {
        return latestInboxMsgDate;
    }

    public void setLatestInboxMsgDate(long date) {
        latestInboxMsgDate = date;
    }

    /** The newest group message's text and date (milliseconds, 0 when none). */
    public String getLatestGroupMsgContent() {
        return latestGroupMsgContent;
    }

    public void setLatestGroupMsgContent(String content) {
        latestGroupMsgContent = content;
    }

    public long getLatestGroupMsgDate() {
        return latestGroupMsgDate;
    }

    public void setLatestGroupMsgDate(long date) {
        latestGroupMsgDate = date;
    }

    /** How many inbox entries are unread. */
    public Long getInbox_count() {
        return inbox_count;
    }

    public void setInbox_count(Long count) {
        inbox_count = count;
    }

    /** How many private messages are unread. */
    public long getDm() {
        return dm;
    }

    public void setDm(long dm) {
        this.dm = dm;
    }

    /** The unread count of each group, by its id. */
    public java.util.HashMap<String, Long> getGroup_statuses() {
        return group_statuses;
    }
}
