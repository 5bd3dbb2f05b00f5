package com.melvenix.android.api.request;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.NetworkRequest;

/**
 * The inbox's requests: the entries from the checkpoint time on (refresh), or the page before it
 * (load more), of the categories given ("Comment,Metion", "Metion", "Comment" or "").
 */
public class CheckPointRequests {

    public static NetworkRequest createRefreshRequest(String category, long endStatusId) {
        NetworkRequest request = new NetworkRequest("inbox/list");
        request.param("openToken", UserPrefs.getToken()).param("category", category).param("since", String.valueOf(endStatusId));
        return request;
    }

    public static NetworkRequest createLoadMoreRequest(String category, long endStatusId) {
        NetworkRequest request = new NetworkRequest("inbox/list");
        request.param("openToken", UserPrefs.getToken()).param("category", category).param("before", String.valueOf(endStatusId));
        return request;
    }
}
