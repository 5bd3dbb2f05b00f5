package com.melvenix.android.api;

import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.network.NetworkRequest;

/**
 * The timeline's requests under the names the group list calls.
 */
public class TimelineHub {

    public static class TimelineApi {

        /** A page of the network's groups. */
        public static NetworkRequest getTimeline(PageRequest page) {
            return com.melvenix.android.api.timeline.TimelineApi.buildRequest(page);
        }
    }
}
