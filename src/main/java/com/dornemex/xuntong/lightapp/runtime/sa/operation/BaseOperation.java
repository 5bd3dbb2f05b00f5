package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse;

/**
 * One operation a page may call, made for each call with the screen it runs in: dispose reads
 * the request and answers through the response.
 */
public abstract class BaseOperation {

    protected Activity mActivity;
    protected Object[] mArgs;
    protected BridgeResponse mResp;

    public BaseOperation(Activity activity, Object... args) {
        this.mActivity = activity;
        this.mArgs = args;
    }

    /** Keeps the response for answers that come later. */
    public void dispose(BridgeRequest req, BridgeResponse resp) throws Exception {
        mResp = resp;
    }
}
