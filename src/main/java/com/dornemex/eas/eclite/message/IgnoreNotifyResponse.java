package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The answer to marking all notifications read: data {"undoCount", "notifyUnreadCount"}, the unread counts after it. */
public class IgnoreNotifyResponse extends NetResponse {

    public int undoCount;
    public int notifyUnreadCount;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        undoCount = data.optInt("undoCount");
        notifyUnreadCount = data.optInt("notifyUnreadCount");
    }
}
