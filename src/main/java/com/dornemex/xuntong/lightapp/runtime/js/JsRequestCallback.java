/*
 * Runs a request that came from JS through ApiRequester. run builds a DoJsRequest from the
 * RequestParam and executes it into a fresh DoJsResponse. success or fail then reports to the page
 * through jsImpl.callBackByData.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.RequestParam;
import com.dornemex.eas.eclite.message.DoJsRequest;
import com.dornemex.eas.eclite.message.DoJsResponse;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

/**
 * 执行JS请求并回调结果
 */
class JsRequestCallback extends ApiRequester.TaskCallback<RequestParam> {
    final JsImpl jsImpl;
    final JsRequest req;
    final JsResponse resp;
    JsRequestCallback(JsImpl jsImpl, JsRequest req, JsResponse resp){
        this.jsImpl = jsImpl;
        this.req = req;
        this.resp = resp;
    }

    /**
     * run sets both fields and success reads them, so success depends on run having finished first
     * on this same instance.
     */
    DoJsRequest doJsRequest = null;
    DoJsResponse doJsResponse = null;

    @Override
    public void success(RequestParam result) {
        // If the server says it failed, JS gets an empty object with success=false.
        if (doJsResponse.isSuccess()) {
            // A server-side success passes the response's data straight through to the page.
            jsImpl.callBackByData(doJsResponse.getData(), req, resp, true);
        } else {
            resp.setSuccess(false);
            jsImpl.callBackByData(new JSONObject(), req, resp, true);
        }
    }

    @Override
    public void run(RequestParam result) throws AbsException {
        // A new request and response are made on each run, so no earlier response is reused.
        doJsRequest = new DoJsRequest(result);
        doJsResponse = new DoJsResponse();
        HttpSettings.execute(doJsRequest, doJsResponse);
    }

    @Override
    public void fail(RequestParam resultType, AbsException e) {
        e.printStackTrace();
        resp.setSuccess(false);
        jsImpl.callBackByData(new JSONObject(), req, resp, true);
    }
}
