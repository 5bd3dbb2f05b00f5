package com.dornemex.eas.eclite.message.user;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to a change of the user.s properties: success or the server's error alone.
 */
public class UpdateUserPropsResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
    }
}
