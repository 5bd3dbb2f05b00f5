package com.melvenix.android.request.message;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;

/** The private-message session's actions. */
public class MessageApi {

    /** Up to count messages of the thread newer than the message sinceId ("0": the newest). */
    public static NetworkRequest getHistory(String threadId, String sinceId, int count) {
        NetworkRequest request = new NetworkRequest("dm/messages");
        request.param("openToken", UserPrefs.getToken()).param("tid", threadId).param("since_id", sinceId)
                .param("count", String.valueOf(count));
        return request;
    }

    /** Up to count messages of the thread older than the time, newest first. */
    public static NetworkRequest getOlder(String threadId, long maxTime, int count) {
        NetworkRequest request = getHistory(threadId, "0", count);
        request.param("max_time", String.valueOf(maxTime));
        return request;
    }

    /** The thread's messages, newest first. */
    public static NetworkRequest getThreadMessages(String threadId) {
        return getHistory(threadId, "0", 20);
    }

    /** Sends a message into the thread. */
    public static PostRequest newMessage(String threadId, String text, String mediaIds, boolean original,
            double lat, double lon, String featureName) {
        return send("tid", threadId, text, mediaIds, original, lat, lon, featureName);
    }

    /** Sends a message to the people of a group id (their ids joined by commas). */
    public static PostRequest newGroupMessage(String groupId, String text, String mediaIds, boolean original,
            double lat, double lon, String featureName) {
        return send("members", groupId, text, mediaIds, original, lat, lon, featureName);
    }

    private static PostRequest send(String key, String to, String text, String mediaIds, boolean original,
            double lat, double lon, String featureName) {
        PostRequest request = new PostRequest("dm/send");
        request.param("openToken", UserPrefs.getToken()).param(key, to).param("text", text == null ? "" : text)
                .param("original", String.valueOf(original));
        if (mediaIds != null) {
            request.param("media_ids", mediaIds);
        }
        if (featureName != null) {
            request.param("address", featureName).param("lat", String.valueOf(lat)).param("lon", String.valueOf(lon));
        }
        return request;
    }
}
