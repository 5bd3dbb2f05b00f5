package com.melvenix.android.event;

import com.melvenix.android.domain.AppSettings;

/**
 * Posted when the networks' unread notices change, with the settings that hold them.
 */
public class CommunityEvent {

    private final AppSettings appSettings;

    public CommunityEvent(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    /** Posted from a page whose counts (in AppConfig2) changed: the settings as they are now. */
    public CommunityEvent(com.melvenix.android.config.AppConfig2 config) {
        this(com.melvenix.android.config.AppConfig2.getAppSettings());
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    /** The settings that hold the unread counts, as getAppSettings. */
    public AppSettings getSettings() {
        return appSettings;
    }
}
