package com.dornemex.emp.net.message.password;

import com.dornemex.emp.shell.bean.Item;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The server's password rules, from data: flag (the password must be changed), regexEnabled,
 * regex and message (the text shown when a password does not match).
 */
public class PasswordConfigResponse extends Response {

    public Item passwordConfig;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data != null) {
            passwordConfig = new Item(data.optBoolean("flag"), data.optBoolean("regexEnabled"),
                    data.optString("regex"), data.optString("message"));
        }
    }
}
