package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The public account an open id stands for (data: its id and name). */
public class OpenIdInfoResponse extends Response {

    public String id;
    public String name;

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data != null) {
            id = data.optString("id");
            name = data.optString("name");
        }
    }
}
