package com.dornemex.xuntong.lightapp.runtime.sa.model;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeRequest;

import org.json.JSONObject;

/** A page's call to a JS operation, as BridgeRequest. */
public class JsRequest extends BridgeRequest {

    public JsRequest(String method, JSONObject params) {
        super(method, params);
    }
}
