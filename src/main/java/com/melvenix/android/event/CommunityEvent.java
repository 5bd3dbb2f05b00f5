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

    public AppSettings getAppSettings() {
        return appSettings;
    }

    /** The settings that hold the unread counts, as getAppSettings. */
    public AppSettings getSettings() {
        return appSettings;
    }
}
