/*
 * Reports the device's phone name and OS version to a JS caller. run initialises the
 * NavigatorHelper singleton with the application context and calls check before it reads the phone
 * bean. A null bean answers success false with an empty object. Otherwise the two fields go into
 * one JSON object, which is both set as the response data and passed to callBackByData.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.galvonex.navigatorlib.NavigatorHelper;
import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

import org.json.JSONException;
import org.json.JSONObject;

class JsImpl$31 implements Runnable {
    final JsImpl this$0;
    final JsResponse val$mResp;
    final JsRequest val$req;

    JsImpl$31(final JsImpl impl, final JsResponse response, final JsRequest request) {
        this.this$0 = impl;
        this.val$mResp = response;
        this.val$req = request;
    }

    @Override
    public void run() {
        NavigatorHelper.getInstance().init(MelvenixApplication.getContext());
        NavigatorHelper.getInstance().check();
        PermissionPhoneBean phoneBean = NavigatorHelper.getInstance().getPhoneBean();
        if (phoneBean == null) {
            this.val$mResp.setSuccess(false);
            this.val$mResp.setData(null);
            this.this$0.callBackByData(new JSONObject(), this.val$req, this.val$mResp, true);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("phoneName", phoneBean.phoneName);
            data.put("phoneOsVersion", phoneBean.phoneOSVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.val$mResp.setSuccess(true);
        this.val$mResp.setData(data);
        this.this$0.callBackByData(data, this.val$req, this.val$mResp, true);
    }
}
