package com.dornemex.eas.eclite.message;

import org.json.JSONObject;

/**
 * The answer to marking a to-do message done: data {"msgId", "todoStatus"} with the unread counts
 * after it, as IgnoreNotifyResponse.
 */
public class MarkTodoReadResponse extends IgnoreNotifyResponse {

    public String msgId;
    public String todoStatus;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        super.decodeData(data);
        msgId = data.optString("msgId");
        todoStatus = data.optString("todoStatus");
    }
}
