/*
 * Turns the server's admin-query reply into a JS callback. A failed response, an empty
 * adminOpenIds or any exception each report success=false with a message. A usable reply returns
 * an object holding adminOpenIds to the page. Nothing is reported once the activity is
 * unavailable.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.util.KeyboardUtils;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.base.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.response.AdminQueryResponse;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

/**
 * 获取管理员信息回调
 */
class AdminQueryCallback extends ResponseCallback<NetResponse> {
    final JsImpl jsImpl;
    final JsResponse resp;
    final JsRequest req;
    AdminQueryCallback(JsImpl jsImpl, JsResponse resp, JsRequest req){
        this.jsImpl = jsImpl;
        this.resp = resp;
        this.req = req;
    }

    @Override
    public void callback(NetResponse response) {
        try {
            // Returns before reading the response, so no callback is sent to a page whose activity
            // is gone.
            if(KeyboardUtils.isActivityUnavailable(jsImpl.activity)){
                return;
            }
            if(!response.isSuccess()){
                resp.setSuccess(false);
                resp.setMessage("获取数据失败");
                jsImpl.callBackByData(null, req, resp, true);
                return;
            }
            // The cast assumes a successful response is an AdminQueryResponse. A
            // ClassCastException falls into the catch below and is reported as a parse error.
            AdminQueryResponse adminQueryResponse = (AdminQueryResponse) response;
            if(StringUtils.isEmpty(adminQueryResponse.adminOpenIds)){
                resp.setSuccess(false);
                resp.setMessage("未能获取管理员信息");
                jsImpl.callBackByData(null, req, resp, true);
                return;
            }
            JSONObject data = new JSONObject();
            data.put("adminOpenIds",adminQueryResponse.adminOpenIds);
            jsImpl.callBackByData(data, req, resp, false);
        } catch (Exception e) {
            resp.setSuccess(false);
            resp.setMessage("解析参数异常");
            jsImpl.callBackByData(null, req, resp, true);
        }
    }
}
