/*
 * Receives results from the OpenSDK, turns the result code into a toast message and then closes
 * itself. onCreate and onNewIntent both pass the incoming intent to the API, which calls back
 * onReq or onResp on this activity. Only a success also broadcasts the
 * "com.melvenix.workbench.share" action. Every outcome clears the three share flags in
 * PreferenceUtils before finishing.
 */
package com.elvivel.melvenix.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.client.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created only when this instance starts, and onNewIntent reuses it when
        // a running activity gets a new intent.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest callback intent rather than the one that first
        // started the activity.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.melvenix.workbench.share");
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                if (PreferenceUtils.isWxCommunityShare()) {
                } else if (PreferenceUtils.isWxAuthShare()) {
                } else if (!PreferenceUtils.isWxShareCallbackEnabled()) {
                }
                sendBroadcast(intent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // The flags are reset after any error code, so the next share starts with all three false
        // however this one ended.
        PreferenceUtils.setWxCommunityShare(false);
        PreferenceUtils.setWxAuthShare(false);
        PreferenceUtils.setWxShareCallbackEnabled(false);
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
}
