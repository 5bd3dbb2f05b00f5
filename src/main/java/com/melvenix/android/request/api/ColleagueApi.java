package com.melvenix.android.request.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.NetworkRequest;

/**
 * The requests of the colleague lists: a page of all colleagues, of those found by a name, of the
 * favourites; and marking one a favourite or not. Each page answers data.colleagues.
 */
public class ColleagueApi {

    private static NetworkRequest page(String action, int page, int count) {
        NetworkRequest request = new NetworkRequest(action);
        request.param("openToken", HttpSettings.openToken).param("page", String.valueOf(page))
                .param("count", String.valueOf(count));
        return request;
    }

    public static NetworkRequest createAllColleaguesRequest(int page, int count) {
        return page("colleague/all", page, count);
    }

    public static NetworkRequest createSearchRequest(String query, int page, int count) {
        NetworkRequest request = page("colleague/search", page, count);
        request.param("q", query);
        return request;
    }

    public static NetworkRequest createFavoriteColleaguesRequest(int page, int count) {
        return page("colleague/favorites", page, count);
    }

    /** Makes the colleague a favourite of the signed-in user, or not. */
    public static NetworkRequest createFavoriteRequest(String userId, boolean favorite) {
        NetworkRequest request = new NetworkRequest("colleague/favorite");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId)
                .param("favorite", favorite ? "1" : "0");
        return request;
    }
}
