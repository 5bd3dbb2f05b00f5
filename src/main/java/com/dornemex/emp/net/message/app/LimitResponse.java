package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The server's answer to a limit: whether it took it, and what it now holds. */
public class LimitResponse extends NetResponse {

    public boolean success;

    @Override
    public void decode(JSONObject json) throws Exception {
        super.decode(json);
        success = isSuccess();
    }

    /** The answer's data, as the page gets it. */
    @Override
    public JSONObject getResult() {
        return getJsonData() == null ? new JSONObject() : getJsonData();
    }
}
