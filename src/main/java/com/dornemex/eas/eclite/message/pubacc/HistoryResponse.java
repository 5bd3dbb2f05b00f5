/*
 * Turns each entry of data.list into a ChatMessage, copying its id, sender, time, type, text and
 * param entry, and keeps them in list order. With no data or no list, the result is an empty list.
 */
package com.dornemex.eas.eclite.message.pubacc;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of the public account's messages, newest first.
 */
public class HistoryResponse extends Response {

    private final List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws on an entry that is not an object, which stops decoding; the
            // messages read before it stay in the list.
            JSONObject o = list.getJSONObject(i);
            ChatMessage m = new ChatMessage();
            m.msgId = o.optString("msgId");
            m.fromUserId = o.optString("fromUserId");
            m.sendTime = o.optString("sendTime");
            m.msgType = o.optInt("msgType");
            m.content = o.optString("content");
            m.paramJson = getString(o, "param");
            // Marks every history message with status 1, which ChatMessage counts as sent.
            m.status = 1;
            messages.add(m);
        }
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
