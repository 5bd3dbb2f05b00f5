package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.network.ApiRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The combined search, one kind at a time: contacts (type 4) from the server's person search,
 * a page (from 1) at a time; groups (type 5) among the group chats kept on the device. Other
 * kinds find nothing here. The callback is told on the main thread.
 */
public class SearchUtils {

    /** Told of one kind's results, or why the search failed. */
    public interface SearchCallback {
        void onResult(String keyword, int type, List<SearchInfo> results, boolean hasMore);

        void onFail(String keyword, int type, String error);
    }

    /** The server's page of people. */
    private static final int PAGE = 20;

    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Searches the keyword among the kind's results, after stopping the search of searchId (-1:
     * none); answers the new search's id. A limit above 0 asks only for that many.
     */
    public static int search(int searchId, final String keyword, final int page, final int type, final int limit,
                             final SearchCallback callback) {
        ApiRequester.getInstance().getExecutor().cancel(searchId, true);
        return ApiRequester.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final List<SearchInfo> results = new ArrayList<SearchInfo>();
                boolean more = false;
                String error = null;
                try {
                    if (type == 4) {
                        more = searchContacts(keyword, page, results);
                    } else if (type == 5) {
                        searchGroups(keyword, results);
                    }
                } catch (Exception e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final boolean hasMore = more || (limit > 0 && results.size() > limit);
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFail(keyword, type, failure);
                        } else {
                            callback.onResult(keyword, type, results, hasMore);
                        }
                    }
                });
            }
        });
    }

    /** The people of the server's person search; answers whether a full page came back. */
    private static boolean searchContacts(String keyword, int page, List<SearchInfo> results) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(Math.max(page, 1) - 1));
        params.put("openToken", HttpSettings.openToken);
        JSONObject answer = HttpSettings.post("person/search", params);
        if (!answer.optBoolean("success")) {
            throw new Exception(answer.optString("error"));
        }
        JSONObject data = answer.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            SearchInfo info = new SearchInfo();
            info.searchType = 4;
            info.person = PersonDetail.fromJson(list.getJSONObject(i));
            results.add(info);
        }
        return list != null && list.length() == PAGE;
    }

    /** The group chats kept on the device whose name holds the keyword. */
    private static void searchGroups(String keyword, List<SearchInfo> results) {
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (GroupInfo g : GroupCacheItem.loadAll()) {
            if (key.length() > 0 && g.groupType == 2 && g.groupName != null
                    && g.groupName.toLowerCase().contains(key)) {
                SearchInfo info = new SearchInfo();
                info.searchType = 5;
                info.group = g;
                results.add(info);
            }
        }
    }
}
