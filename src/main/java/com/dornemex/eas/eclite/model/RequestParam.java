package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

/** A request a page asks the app to send to the app's server: the action and its parameters. */
public class RequestParam {

    public final String url;
    public final JSONObject param;

    public RequestParam(String url, JSONObject param) {
        this.url = url;
        this.param = param == null ? new JSONObject() : param;
    }
}
