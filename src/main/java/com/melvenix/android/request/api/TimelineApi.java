package com.melvenix.android.request.api;

/** The timeline's requests (api.timeline.TimelineApi), under the name the profile and vote screens use. */
public class TimelineApi extends com.melvenix.android.api.timeline.TimelineApi {
}
