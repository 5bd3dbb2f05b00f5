/*
 * Base for bridge operations whose answer can come after the call returns. process marks the
 * WebView as loading and stores the request and response in mReq and mResp before handing over to
 * handleProcess. Later results from onActivityResult or from dialogs can then answer the same
 * call. Subclasses use the main-looper handler for UI work and callBackByData to send the response
 * through the WebView.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;

import org.json.JSONObject;

public abstract class BaseOperation {

    protected JsRequest mReq;
    protected JsResponse mResp;
    protected JsView jsUtils;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected Gson mGson = new Gson();

    protected BaseOperation(JsView jsUtils) {
        this.jsUtils = jsUtils;
    }

    public void process(final JsRequest req, JsResponse resp) {
        jsUtils.getWebView().setLoading(true);

        this.mReq = req;
        this.mResp = resp;

        handleProcess(req, resp);
    }

    abstract void handleProcess(final JsRequest req, JsResponse resp);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected void runOnMainThread(Runnable run) {
        mUiHandler.post(run);
    }

    protected void runOnMainThreadDelay(Runnable run, long delay) {
        mUiHandler.postDelayed(run, delay);
    }

    /**
     * Returns null instead of throwing when the JSON is malformed, so callers test the result for
     * null.
     */
    public <T> T fromJson(String json, Class<T> clz) throws JsonSyntaxException {
        T t = null;
        try {
            t = mGson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
        }
        return t;
    }

    protected void callBackByData(JSONObject data, JsRequest req, JsResponse resp, boolean doCallback) {
        // If either the request or the response is null, no reply reaches the page.
        if (resp == null || req == null) {
            return;
        }

        if (data != null) {
            resp.setData(data);
        } else {
            // When there is no data and doCallback is false, the response is marked as a user
            // cancellation, which overrides any success flag. When doCallback is true, the flags
            // and message stay as the caller set them. The result is dispatched either way.
            if (!doCallback) {
                resp.setSuccess(false);
                resp.setMessage("用户取消操作");
            }
        }
        jsUtils.getWebView().dispatchResult(req, resp, true);
    }

}
