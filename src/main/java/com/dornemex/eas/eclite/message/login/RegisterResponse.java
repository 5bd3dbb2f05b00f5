package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to starting a registration: the token that the password step goes on with.
 */
public class RegisterResponse extends Response {

    private String token = "";

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data != null) {
            token = data.optString("token");
        }
    }

    public String getToken() {
        return token;
    }
}
