package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to sending or checking a verification code: the registration token, the code
 * itself when the server hands it back, and up to three companies the phone already belongs to.
 */
public class SmsResponse extends Response {

    public String token = "";
    public String code = "";
    public String eid1 = "";
    public String eid2 = "";
    public String eid3 = "";

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data == null) {
            return;
        }
        token = data.optString("token");
        code = data.optString("code");
        eid1 = data.optString("eid1");
        eid2 = data.optString("eid2");
        eid3 = data.optString("eid3");
    }
}
