package com.dornemex.xuntong.lightapp.runtime.sa.bridge;

import org.json.JSONObject;

/**
 * A page's call to one of the bridge's operations: the operation's name and its parameters.
 */
public class BridgeRequest {

    private final String method;
    private final JSONObject params;

    public BridgeRequest(String method, JSONObject params) {
        this.method = method;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    /** The call's parameters, or null when the page gave none. */
    public JSONObject getParams() {
        return params;
    }
}
