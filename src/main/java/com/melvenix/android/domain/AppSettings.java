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
}
