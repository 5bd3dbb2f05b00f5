/*
 * Reads a light app's id and address from the answer's data object. When data is absent, both
 * fields stay null, so callers of the getters must expect null.
 */
package com.dornemex.eas.eclite.message.lightapp;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The light app to open: its id and address.
 */
public class LightAppMessageResponse extends Response {

    private String appId;
    private String url;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            appId = getString(data, "appid");
            url = getString(data, "url");
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }
}
