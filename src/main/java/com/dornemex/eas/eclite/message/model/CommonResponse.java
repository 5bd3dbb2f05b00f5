package com.dornemex.eas.eclite.message.model;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * An answer read for its success and error only.
 */
public class CommonResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }
}
