package com.melvenix.android.event;

import com.melvenix.android.config.AppConfig2;

/** The counts on the home screen's tabs changed: the settings that hold them. */
public class CommunityEvent {

    private final AppConfig2 config;

    public CommunityEvent(AppConfig2 config) {
        this.config = config;
    }

    public AppConfig2 getConfig() {
        return config;
    }
}
