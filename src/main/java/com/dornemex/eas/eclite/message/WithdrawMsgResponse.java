package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The server took the message back: the id of the withdrawn message.
 */
public class WithdrawMsgResponse extends Response {

    private String msgId;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        msgId = data == null ? null : getString(data, "msgId");
    }

    public String getMsgId() {
        return msgId;
    }
}
