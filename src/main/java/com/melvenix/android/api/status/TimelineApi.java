package com.melvenix.android.api.status;

/** The timeline's requests (api.timeline.TimelineApi), under the name the status screen uses. */
public class TimelineApi extends com.melvenix.android.api.timeline.TimelineApi {
}
