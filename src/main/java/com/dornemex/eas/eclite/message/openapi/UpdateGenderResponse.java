package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to a change of the user's profile: success or the server's error alone.
 */
public class UpdateGenderResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
    }
}
