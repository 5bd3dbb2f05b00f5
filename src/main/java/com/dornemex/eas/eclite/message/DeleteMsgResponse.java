/*
 * Reads the server's answer to deleting messages. decodeBody copies the ids under data.msgIds into
 * a list, and getMsgIds returns that same list.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server removed the messages: the ids it removed.
 */
public class DeleteMsgResponse extends Response {

    private final List<String> msgIds = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        JSONArray ids = data == null ? null : data.optJSONArray("msgIds");
        // A missing data object or msgIds array leaves the list empty. optString turns a
        // non-string entry into its text.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            msgIds.add(ids.optString(i));
        }
    }

    public List<String> getMsgIds() {
        return msgIds;
    }
}
