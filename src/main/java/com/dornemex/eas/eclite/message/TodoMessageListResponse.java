/*
 * Decodes a to-do page: the two unread counts and the more flag come from data, and Gson maps each
 * list entry onto ChatMessage fields.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of to-do messages: data {"list": [messages], "more": there are more after them,
 * "undoCount": unread to-dos, "notifyUnreadCount": unread notifications}.
 */
public class TodoMessageListResponse extends Response {

    /**
     * Public and read directly by callers; 0 when data or the key is absent.
     */
    public int undoCount;
    public int notifyUnreadCount;
    private boolean more;
    private final List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Without data, both counts stay 0, more stays false and messages stays empty, so hasMore
        // tells callers to stop paging.
        if (data == null) {
            return;
        }
        undoCount = data.optInt("undoCount");
        notifyUnreadCount = data.optInt("notifyUnreadCount");
        more = data.optBoolean("more");
        JSONArray list = data.optJSONArray("list");
        Gson gson = new Gson();
        for (int i = 0; list != null && i < list.length(); i++) {
            // Each entry is turned back into text for Gson.
            messages.add(gson.fromJson(list.getJSONObject(i).toString(), ChatMessage.class));
        }
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public boolean hasMore() {
        return more;
    }
}
