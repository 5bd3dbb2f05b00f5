package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The server's answer to a page's request: its data, as the page gets it. */
public class DoJsResponse extends NetResponse {

    public JSONObject getData() {
        return getJsonData() == null ? new JSONObject() : getJsonData();
    }
}
