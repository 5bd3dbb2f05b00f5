package com.melvenix.android.api;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkRequest;

/**
 * The server's actions by area, as the message list calls them.
 */
public class ApiHub {

    /** The private messages' actions. */
    public static class MessageApi {

        /**
         * The threads changed after the time (or before it, with older), up to count, with the
         * user's unread summary.
         */
        public static NetworkRequest getMessages(boolean older, long time, int count) {
            NetworkRequest request = new NetworkRequest("dm/threads");
            request.param("openToken", UserPrefs.getToken())
                    .param(older ? "max_time" : "since_time", String.valueOf(time))
                    .param("count", String.valueOf(count));
            return request;
        }

        /** Deletes the thread for the user. */
        public static CheckPointDetailRequest getCheckPointDetail(String threadId) {
            return new CheckPointDetailRequest("dm/thread/delete").param("openToken", UserPrefs.getToken())
                    .param("tid", threadId);
        }
    }
}
