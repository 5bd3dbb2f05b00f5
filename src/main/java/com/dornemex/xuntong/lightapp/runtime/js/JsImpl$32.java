/*
 * Asks the server whether the current user is authorised for the app named by the "appId" field of
 * val$json, then answers the JS caller. run builds the request from that app id and CurrentUser's
 * id, creates appPersonIsAuthResponse and sends it. success then reads that field, so it depends
 * on run having completed. Any exception in run, including a missing "appId" key, which getString
 * rejects, is rethrown as an AbsException with the same message. That sends control to fail, which
 * answers success false with an empty object.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.domain.CurrentUser;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.net.message.app.AppPersonIsAuthRequest;
import com.dornemex.emp.net.message.app.AppPersonIsAuthResponse;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

class JsImpl$32 extends ApiRequester.TaskCallback<JSONObject> {
    /**
     * Created and filled by run and read by success; it is null until run has reached its
     * creation.
     */
    private AppPersonIsAuthResponse appPersonIsAuthResponse;
    final JsImpl this$0;
    final JsResponse val$resp;
    final JsRequest val$req;
    final JSONObject val$json;

    JsImpl$32(final JsImpl impl, final JsResponse response, final JsRequest request, final JSONObject json) {
        this.this$0 = impl;
        this.val$resp = response;
        this.val$req = request;
        this.val$json = json;
    }

    /**
     * Answers with success true and the auth response's JSON data when the server authorised the
     * person, otherwise with success false and val$resp's own data with the server error as message.
     */
    @Override
    public void success(JSONObject result) {
        if (this.appPersonIsAuthResponse.isSuccess()) {
            this.val$resp.setSuccess(true);
            this.this$0.callBackByData(this.appPersonIsAuthResponse.getJsonData(), this.val$req, this.val$resp, true);
            return;
        }
        this.val$resp.setSuccess(false);
        this.val$resp.setErrorMessage(this.appPersonIsAuthResponse.getError());
        this.this$0.callBackByData(this.val$resp.getData(), this.val$req, this.val$resp, true);
    }

    @Override
    public void run(JSONObject result) throws AbsException {
        try {
            AppPersonIsAuthRequest appPersonIsAuthRequest = new AppPersonIsAuthRequest();
            appPersonIsAuthRequest.setAppId(this.val$json.getString("appId"));
            appPersonIsAuthRequest.setPersonId(CurrentUser.get().id);
            // The response object is created before sending so success can later read its success
            // flag, JSON data and error from this field.
            this.appPersonIsAuthResponse = new AppPersonIsAuthResponse();
            HttpSettings.send(appPersonIsAuthRequest, this.appPersonIsAuthResponse);
        } catch (Exception e) {
            throw new AbsException(e.getMessage());
        }
    }

    @Override
    public void fail(JSONObject result, AbsException absException) {
        this.val$resp.setSuccess(false);
        this.this$0.callBackByData(new JSONObject(), this.val$req, this.val$resp, true);
    }
}
