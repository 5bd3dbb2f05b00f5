package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** The server's answer to adding people to a group. */
public class AddGroupUserResponse extends NetResponse {

    /** The names of the people who were members already, and the group's id. */
    public String duplicateStr;
    public String chatId;

    @Override
    protected void decodeData(org.json.JSONObject data) throws Exception {
        duplicateStr = data.optString("duplicateStr", null);
        chatId = data.optString("groupId", null);
    }
}
