package com.melvenix.android.data;

/** The home timeline's lists: everyone's, the people followed, the most discussed, notices. */
public enum TimelineCategory {
    publicTimeline, friendsTimeline, hotsTimeline, bulletinTimeline
}
