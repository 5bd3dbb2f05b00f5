package com.dornemex.emp.net.message.password;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to setting a password: whether it was set, with nothing more in data.
 */
public class SetPasswordResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }
}
