package com.melvenix.android.domain;

import com.melvenix.android.model.SearchResultItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search results and how the server searched: "cold" when it has more results than
 * the page holds, which the screen then fetches.
 */
public class SearchResultList {

    private String searchType = "";
    private final List<SearchResultItem> list = new ArrayList<SearchResultItem>();

    public static SearchResultList fromJson(JSONObject data) {
        SearchResultList result = new SearchResultList();
        result.searchType = data.optString("searchType");
        JSONArray array = data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            SearchResultItem item = new SearchResultItem(o.optString("type"), o.optString("id"),
                    o.optString("title"), o.optString("subtitle"));
            item.url = o.optString("url");
            result.list.add(item);
        }
        return result;
    }

    public String getSearchType() {
        return searchType;
    }

    public List<SearchResultItem> getList() {
        return list;
    }
}
