package com.melvenix.android.http.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.NetworkRequest;

/**
 * The requests of a person's relations (com.melvenix.android.helper.cache.DocCacheHelper with
 * them): whom the user follows and who follows the user, a page at a time.
 */
public class DocCacheHelper extends com.melvenix.android.helper.cache.DocCacheHelper {

    /** The people the user follows: count of them after the first offset. */
    public static NetworkRequest buildFocusRequest(String userId, int count, int offset) {
        return relation("relation/focus", userId, count, offset);
    }

    /** The people who follow the user. */
    public static NetworkRequest buildFollowersRequest(String userId, int count, int offset) {
        return relation("relation/followers", userId, count, offset);
    }

    private static NetworkRequest relation(String action, String userId, int count, int offset) {
        NetworkRequest request = new NetworkRequest(action);
        request.param("openToken", HttpSettings.openToken).param("user_id", userId)
                .param("count", String.valueOf(count)).param("offset", String.valueOf(offset));
        return request;
    }

    /** A person's details (user/show): data.user. */
    public static NetworkRequest buildUserRequest(String userId) {
        NetworkRequest request = new NetworkRequest("user/show");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId);
        return request;
    }

    /** Whether the first person follows the second: data.following. */
    public static NetworkRequest buildRelationRequest(String userId, String otherId) {
        NetworkRequest request = new NetworkRequest("relation/show");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId).param("other_id", otherId);
        return request;
    }

    /** The signed-in user starts following the person. */
    public static NetworkRequest buildFollowRequest(String userId) {
        NetworkRequest request = new NetworkRequest("relation/follow");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId);
        return request;
    }

    /** The signed-in user stops following the person. */
    public static NetworkRequest buildUnfollowRequest(String userId) {
        NetworkRequest request = new NetworkRequest("relation/unfollow");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId);
        return request;
    }

    /** A person's details (user/show), read as the Contact of data.user. */
    public static NetworkRequest getUserShowRequest(String userId) {
        return userAnswer("user/show", userId);
    }

    /** The signed-in user starts following the person; read as the person's Contact. */
    public static NetworkRequest getFollowRequest(String userId) {
        return userAnswer("relation/follow", userId);
    }

    /** The signed-in user stops following the person; read as the person's Contact. */
    public static NetworkRequest getUnfollowRequest(String userId) {
        return userAnswer("relation/unfollow", userId);
    }

    /** Whether the first person follows the second (relation/show), read as a Boolean. */
    public static NetworkRequest getFriendshipRequest(String userId, String otherId) {
        NetworkRequest request = new NetworkRequest("relation/show") {
            @Override
            public Object parseData() {
                return getData() != null && getData().optBoolean("following");
            }
        };
        request.param("openToken", HttpSettings.openToken).param("user_id", userId).param("other_id", otherId);
        return request;
    }

    private static NetworkRequest userAnswer(String action, String userId) {
        NetworkRequest request = new NetworkRequest(action) {
            @Override
            public Object parseData() {
                org.json.JSONObject user = getData() == null ? null : getData().optJSONObject("user");
                return user == null ? null : new com.google.gson.Gson().fromJson(user.toString(),
                        com.melvenix.android.domain.Contact.class);
            }
        };
        request.param("openToken", HttpSettings.openToken).param("user_id", userId);
        return request;
    }
}
