package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A response whose callback is told in one place, whether it succeeded or not; a subclass reads
 * its own fields from the answer's data. Used as it stands, it keeps the data as it came.
 */
public class NetResponse extends Response {

    private JSONObject data;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        data = bodyJSON.optJSONObject("data");
        if (data != null) {
            decodeData(data);
        }
    }

    /** Reads the subclass's fields from the answer's data object; nothing here. */
    protected void decodeData(JSONObject data) throws Exception {
    }

    /** The answer's data object, or null when it had none. */
    public JSONObject getJsonData() {
        return data;
    }
}
