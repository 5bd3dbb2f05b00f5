package com.melvenix.android.api.contact;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.NetworkRequest;

/** The contact picker's requests: the colleagues to pick from, and a search among them by name. */
public class DocCacheHelper {

    /** The colleagues whose names hold the text, a page at a time. */
    public static NetworkRequest buildContactSearchRequest(String text, int type, int page, int pageSize) {
        NetworkRequest request = new NetworkRequest("colleague/search");
        request.param("openToken", UserPrefs.getToken()).param("q", text).param("page", String.valueOf(page))
                .param("count", String.valueOf(pageSize));
        return request;
    }

    /** The colleagues one can mention. */
    public static NetworkRequest createMentionRequest() {
        return all();
    }

    /** The colleagues one can send a private message to. */
    public static NetworkRequest createDmRequest() {
        return all();
    }

    private static NetworkRequest all() {
        NetworkRequest request = new NetworkRequest("colleague/all");
        request.param("openToken", UserPrefs.getToken()).param("count", "1000");
        return request;
    }
}
