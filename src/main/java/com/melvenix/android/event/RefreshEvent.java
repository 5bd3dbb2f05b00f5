package com.melvenix.android.event;

/** Tells a list whether it should load again when next shown. */
public class RefreshEvent {

    private final boolean shouldRefresh;

    public RefreshEvent(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    public boolean isShouldRefresh() {
        return shouldRefresh;
    }
}
