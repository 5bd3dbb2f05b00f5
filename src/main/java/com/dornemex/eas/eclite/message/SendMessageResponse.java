package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The message as the server keeps it: its chat and its send time.
 */
public class SendMessageResponse extends Response {

    private ChatMessage message;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null && data.has("msgId")) {
            message = MessageListResponse.parseMessage(data);
        }
    }

    public ChatMessage getMessage() {
        return message;
    }
}
