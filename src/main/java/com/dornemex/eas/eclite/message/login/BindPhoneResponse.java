package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to binding a phone number; only whether it succeeded matters.
 */
public class BindPhoneResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // The answer carries no data beyond success, errorCode and error.
    }
}
