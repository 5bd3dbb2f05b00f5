/*
 * search posts the form through ApiRequester and hands the parsed page to the SimpleCallback. The
 * page is kept in a one-slot array that run fills and success reads. The slot stays null when the
 * answer lacks success or data, so the caller gets null both then and on failure.
 */
package com.melvenix.android.util;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.SearchResultList;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's search (search/records): a page of one kind of results (4 chat records) in a
 * kind of chats (-3 all of them), for the keyword.
 */
public class SearchApiAgent {

    public static void search(final int groupType, final String keyword, final int page, final int searchType,
                              final int count, final SimpleCallback<SearchResultList> callback) {
        final SearchResultList[] result = new SearchResultList[1];
        ApiRequester.execute(keyword, new ApiRequester.TaskCallback<String>() {
            @Override
            public void run(String input) throws AbsException {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("openToken", HttpSettings.openToken);
                params.put("keyword", keyword);
                params.put("groupType", String.valueOf(groupType));
                params.put("searchType", String.valueOf(searchType));
                params.put("page", String.valueOf(page));
                params.put("count", String.valueOf(count));
                try {
                    JSONObject answer = HttpSettings.post("search/records", params);
                    // An unsuccessful answer is not raised as an error: result[0] stays null and
                    // success passes null on.
                    if (answer.optBoolean("success") && answer.optJSONObject("data") != null) {
                        result[0] = SearchResultList.fromJson(answer.getJSONObject("data"));
                    }
                } catch (Exception e) {
                    // This catch also covers parsing the data, so a page that
                    // SearchResultList.fromJson cannot read fails the same way as a lost
                    // connection.
                    throw new AbsException(e.getMessage(), e);
                }
            }

            @Override
            public void success(String input) {
                callback.callback(result[0]);
            }

            @Override
            public void fail(String input, AbsException exception) {
                // The failure's message is dropped; the caller only sees null.
                callback.callback(null);
            }
        });
    }
}
