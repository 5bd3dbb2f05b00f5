package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to a nickname change: success or the server's error alone.
 */
public class UpdateNicknameResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
    }
}
