/*
 * Fetches a light app's portal description from the server for val$appId and then opens the app
 * with it. run sends a PortalRequest and, when the reply reports success, keeps the returned
 * CloudAppInfo in portalModel with val$urlParam attached. A server error is thrown as an
 * AbsException, which leads to fail, and fail answers the JS caller with success false and an
 * empty object. success passes portalModel, with the original request and response, to
 * openLightApp.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.domain.CloudAppInfo;
import com.dornemex.eas.eclite.message.PortalRequest;
import com.dornemex.eas.eclite.message.PortalResponse;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

class JsImpl$30 extends ApiRequester.TaskCallback<Object> {
    final JsImpl this$0;
    final JsRequest val$req;
    final JsResponse val$resp;
    final String val$appId;
    final String val$urlParam;
    /**
     * Written by run and read by success, so it stays null until a successful run has finished.
     */
    private CloudAppInfo portalModel = null;

    JsImpl$30(final JsImpl impl, final JsRequest request, final JsResponse response, final String appId, final String urlParam) {
        this.this$0 = impl;
        this.val$req = request;
        this.val$resp = response;
        this.val$appId = appId;
        this.val$urlParam = urlParam;
    }

    @Override
    public void success(Object obj) {
        this.this$0.openLightApp(this.portalModel, this.val$req, this.val$resp);
    }

    @Override
    public void run(Object obj) throws AbsException {
        PortalRequest portalRequest = new PortalRequest();
        portalRequest.setAppId(this.val$appId);
        PortalResponse portalResponse = new PortalResponse();
        HttpSettings.send(portalRequest, portalResponse);
        if (portalResponse.isSuccess()) {
            this.portalModel = portalResponse.getCloudAppInfo();
            // The caller's URL parameter rides on the app info so openLightApp receives both in
            // one object.
            this.portalModel.setUrlParam(this.val$urlParam);
            return;
        }
        // Throwing instead of returning sends the server's error message to fail rather than to
        // success.
        throw new AbsException(portalResponse.getError());
    }

    @Override
    public void fail(Object obj, AbsException absException) {
        this.val$resp.setSuccess(false);
        this.this$0.callBackByData(new JSONObject(), this.val$req, this.val$resp, true);
    }
}
