package com.melvenix.android.app;

/** The home timeline's lists (as data.TimelineCategory), under the name the status screen uses. */
public enum TimelineCategory {
    publicTimeline, friendsTimeline, hotsTimeline, bulletinTimeline
}
