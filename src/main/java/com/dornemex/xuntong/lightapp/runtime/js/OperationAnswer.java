/*
 * Carries an operation's answer from its BridgeResponse back to the page: it moves to the
 * activity's main thread, fills the page's response with the outcome and hands it to jsImpl.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse;

import org.json.JSONObject;

/** Gives a module operation's answer to the page's call, on the main thread. */
class OperationAnswer implements BridgeResponse.Callback {
    final JsImpl jsImpl;
    final JsRequest req;
    final JsResponse resp;

    OperationAnswer(JsImpl jsImpl, JsRequest req, JsResponse resp) {
        this.jsImpl = jsImpl;
        this.req = req;
        this.resp = resp;
    }

    @Override
    public void answer(final boolean success, final String error, final JSONObject data) {
        // An operation that answers later may call answer from another thread, so the response is
        // filled and sent on the main thread.
        jsImpl.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resp.setSuccess(success);
                resp.setMessage(error);
                // fail passes null data, so the page gets an empty object instead of null.
                jsImpl.callBackByData(data == null ? new JSONObject() : data, req, resp, true);
            }
        });
    }
}
