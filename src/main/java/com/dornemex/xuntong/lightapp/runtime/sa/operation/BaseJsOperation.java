/*
 * Turns the bridge's general dispose into a JS-typed one: the dispatcher calls the BridgeRequest
 * form, which keeps the response and passes the call on to the subclass's JsRequest form.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsResponse;

/**
 * An operation that a bridge module adds under a JS method name (IJsBridgeModule).
 */
public abstract class BaseJsOperation extends BaseOperation {

    /**
     * Hides BaseOperation's mResp with the JsResponse type; dispose sets both.
     */
    protected JsResponse mResp;

    public BaseJsOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    public abstract void dispose(JsRequest req, JsResponse resp) throws Exception;

    @Override
    public void dispose(BridgeRequest req, BridgeResponse resp) throws Exception {
        // Sets BaseOperation's mResp as well, so code reading it finds the response.
        super.dispose(req, resp);
        mResp = (JsResponse) resp;
        // The casts rely on OperationDispatcher passing a JsRequest and a JsResponse; other types
        // throw ClassCastException.
        dispose((JsRequest) req, (JsResponse) resp);
    }
}
