package com.dornemex.eas.eclite.message.response;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to adding an app: success or the server's error. */
public class UserPortletResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
    }
}
