/*
 * Turns the server's answer into InboxItems, one per element of its "list" array; a null answer or
 * a missing array yields an empty list.
 */
package com.melvenix.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of inbox entries as the server answers it. */
public class InboxList {

    private final List<InboxItem> items = new ArrayList<>();

    public static InboxList fromJson(JSONObject data) {
        InboxList list = new InboxList();
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.items.add(InboxItem.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<InboxItem> getItems() {
        return items;
    }
}
