package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat that went since the last update (withdrawn by their senders), as the
 * answer to a message list carries them under "deleted".
 */
public class DeletedMsgResponse extends Response {

    /** One message that went. */
    public static class Item {

        private final String msgId;

        public Item(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return msgId;
        }
    }

    private final List<Item> items = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        read(data == null ? null : data.optJSONArray("deleted"));
    }

    void read(JSONArray ids) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            items.add(new Item(ids.optString(i)));
        }
    }

    public List<Item> getItems() {
        return items;
    }
}
