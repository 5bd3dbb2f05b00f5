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
}
