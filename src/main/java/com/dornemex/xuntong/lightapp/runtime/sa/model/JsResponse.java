package com.dornemex.xuntong.lightapp.runtime.sa.model;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse;

/** A JS operation's answer to the page, as BridgeResponse. */
public class JsResponse extends BridgeResponse {

    public JsResponse(Callback callback) {
        super(callback);
    }
}
