/*
 * Both requests follow one path through ApiRequester. run builds the form, posts it and fills an
 * object made before the request, and success or fail then hands that object, or the failure, to
 * the caller's callback. A post that throws becomes an AbsException carrying the cause. An answer
 * without success or data becomes one with no cause. searchFiles tells these two apart as network
 * and server errors.
 */
package com.melvenix.android.util;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.AtPersonInfo;
import com.melvenix.android.domain.SearchKdFileResponseResult;
import com.melvenix.android.manager.AuthorManager;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.Callback;
import com.melvenix.android.network.ERROR_TYPE;
import com.melvenix.android.network.exception.AbsException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's file search (search/files): the files sent in the user's chats whose name holds
 * the keyword, between the dates, by the sender (else the key author), a page at a time. The
 * authors met are kept for the author filter.
 */
public class SearchApi {

    public static void searchFiles(final int groupType, final String keyword, final String startDate,
                                   final String endDate, final String sender, final int page,
                                   final Callback<SearchKdFileResponseResult> callback) {
        // Made before the request so that run can fill it and success can hand the same object on.
        // It ends up holding the page's items, the total count and whether more pages follow.
        final SearchKdFileResponseResult result = new SearchKdFileResponseResult();
        ApiRequester.execute(keyword, new ApiRequester.TaskCallback<String>() {
            @Override
            public void run(String input) throws AbsException {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("openToken", HttpSettings.openToken);
                params.put("keyword", keyword);
                params.put("groupType", String.valueOf(groupType));
                params.put("startDate", startDate);
                params.put("endDate", endDate);
                // An empty sender falls back to AuthorManager's key author, so an empty sender
                // filter still sends the key author.
                params.put("sender", sender.length() > 0 ? sender : AuthorManager.getInstance().getKeyAuthor());
                params.put("page", String.valueOf(page));
                JSONObject answer;
                try {
                    // Any failure of the post is wrapped with the original exception as its cause;
                    // fail reads that cause to report a network error.
                    answer = HttpSettings.post("search/files", params);
                } catch (Exception e) {
                    throw new AbsException(e.getMessage(), e);
                }
                JSONObject data = answer.optJSONObject("data");
                if (!answer.optBoolean("success") || data == null) {
                    // No cause is given here, so fail reports this as a server error with the
                    // server's error text as the message.
                    throw new AbsException(answer.optString("error"));
                }
                JSONArray list = data.optJSONArray("list");
                // A missing list leaves the result with no items but is not an error; count and
                // hasMore are still read.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    // Fields the server leaves out become empty text through optString, so an item
                    // with no sender shows only " · " and the date.
                    SearchResultItem item = new SearchResultItem("file", o.optString("id"), o.optString("name"),
                            o.optString("senderName") + " · " + o.optString("date"));
                    item.url = o.optString("url");
                    result.lists.add(item);
                    // Each file's sender is handed to AuthorManager for the author filter, once
                    // per file, so a sender with three files is passed three times.
                    AuthorManager.getInstance().addAuthor(new AtPersonInfo(o.optString("senderId"), o.optString("senderName")));
                }
                result.counts = data.optInt("count");
                result.hasMore = data.optBoolean("hasMore");
            }

            @Override
            public void success(String input) {
                callback.onSuccess(result);
            }

            @Override
            public void fail(String input, AbsException exception) {
                // Only the wrap around the post sets a cause, so a lost connection counts as a
                // network error. A rejected answer has no cause and counts as a server error.
                callback.onError(exception.getCause() != null ? ERROR_TYPE.NETWORK : ERROR_TYPE.SERVER,
                        exception.getMessage());
            }
        });
    }

    /** The kinds of results the company's search offers (search/filter); null when it can't be had. */
    public static void fetchSearchFilter(final com.melvenix.android.util.Callback<com.melvenix.android.domain.SearchFilterEntity> callback) {
        final com.melvenix.android.domain.SearchFilterEntity filter = new com.melvenix.android.domain.SearchFilterEntity();
        ApiRequester.execute("", new ApiRequester.TaskCallback<String>() {
            @Override
            public void run(String input) throws AbsException {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("openToken", HttpSettings.openToken);
                JSONObject answer;
                try {
                    answer = HttpSettings.post("search/filter", params);
                } catch (Exception e) {
                    throw new AbsException(e.getMessage(), e);
                }
                JSONObject data = answer.optJSONObject("data");
                if (!answer.optBoolean("success") || data == null) {
                    throw new AbsException(answer.optString("error"));
                }
                // optBoolean gives false for a flag the answer lacks, so a kind the server leaves
                // out counts as not offered.
                filter.contacts = data.optBoolean("contacts");
                filter.groups = data.optBoolean("groups");
                filter.files = data.optBoolean("files");
            }

            @Override
            public void success(String input) {
                callback.callback(filter);
            }

            @Override
            public void fail(String input, AbsException exception) {
                // Any failure, of the post or of the answer, reaches the caller as null instead of
                // an error.
                callback.callback(null);
            }
        });
    }
}
