package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

/**
 * One call of the page, handed from the bridge's thread to the main thread.
 */
class JsCallTask implements Runnable {
    final JsImpl jsImpl;
    final JsRequest req;
    final JsResponse resp;

    JsCallTask(JsImpl jsImpl, JsRequest req, JsResponse resp) {
        this.jsImpl = jsImpl;
        this.req = req;
        this.resp = resp;
    }

    @Override
    public void run() {
        jsImpl.handle(req, resp);
    }
}
