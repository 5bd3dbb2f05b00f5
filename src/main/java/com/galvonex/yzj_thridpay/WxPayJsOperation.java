/*
 * Starts WeChat Pay from page params and answers the page asynchronously. dispose parses the
 * params into a DataBean, registers a local broadcast receiver, then builds and sends a PayReq
 * through the WeChat SDK. The outcome comes back later as a local broadcast whose result_code is
 * mapped to success, cancel or failure. The receiver is then unregistered. The receiver and mResp
 * are the state shared between dispose and that later callback.
 */
package com.galvonex.yzj_thridpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galvonex.yzj_thridpay.net.WXResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayJsOperation extends BaseJsOperation {
    public WxPayJsOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    public static final String APPID = "YOUR_WECHAT_APP_ID";
    private LocalWxPayResultBrocast localWxPayResultBrocast;

    @Override
    public void dispose(JsRequest req, JsResponse resp) throws Exception {
        mResp = resp;
        mResp.setAsync(true);

        JSONObject data = req.getParams();
        if (data != null) {
            // Gson maps the raw param JSON onto DataBean, so the page's field names must match
            // that bean's mapping.
            WXResultBean.DataBean dataBean = new Gson().fromJson(data.toString(), WXResultBean.DataBean.class);
            // Registered before sendReq, so the result broadcast cannot arrive before anyone
            // listens.
            registerReceiver();
            // The app id comes from each request's params and is also used to register the app
            // with the SDK.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, dataBean.getAppid());
            msgApi.registerApp(dataBean.getAppid());
            PayReq request = new PayReq();
            request.appId = dataBean.getAppid();
            request.partnerId = dataBean.getPartnerid();
            request.prepayId = dataBean.getPrepayid();
            request.packageValue = dataBean.getPackageX();
            request.nonceStr = dataBean.getNoncestr();
            // PayReq wants a string, so the numeric timestamp is concatenated. For example,
            // 1700000000 becomes "1700000000".
            request.timeStamp =  dataBean.getTimestamp() + "";
            request.sign = dataBean.getSign();
            msgApi.sendReq(request);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only in-process broadcasts sent through LocalBroadcastManager with this action reach the
        // receiver.
        filter.addAction( "com.tjdx.wx.payresult");
        localWxPayResultBrocast = new LocalWxPayResultBrocast();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(localWxPayResultBrocast, filter);
    }

    private void unRegisterReceiver() {
        // Guards against unregistering when no receiver was ever registered.
        if (localWxPayResultBrocast != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localWxPayResultBrocast);
        }
    }

    class LocalWxPayResultBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "0" means success and "-1" means cancelled. Any other code, including a missing
            // extra (null), is reported as a failure, since TextUtils.equals accepts null.
            String resultCode = intent.getStringExtra("result_code");
            Log.d("TAG", "onReceive, result_code = " + resultCode);
            if (TextUtils.equals(resultCode, "0")) {
                JSONObject data = new JSONObject();
                try {
                    data.put("wx_result", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mResp.onSuccess(data);
            } else if (TextUtils.equals(resultCode, "-1")) {
                mResp.onFail("用户取消");
            } else {
                mResp.onFail("支付失败");
            }
            // Runs after every outcome, so each payment produces one response and later broadcasts
            // no longer reach this operation.
            unRegisterReceiver();
        }
    }
}
