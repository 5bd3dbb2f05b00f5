/*
 * Receives WeChat payment results. onCreate creates and registers the WeChat API object, and each
 * incoming intent, first or later, goes to handleIntent, which calls back onReq or onResp. onResp
 * clears the stored pay flags, reloads the page and closes the activity.
 */
package com.melvenix.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.config.AppGlobals.PreferenceUtils;
import com.dornemex.emp.shell.manager.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.core.LightAppWebViewHolder;
import com.dornemex.xuntong.lightapp.runtime.view.ShellWebViewHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付返回结果处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is null on each fresh creation, so setup and handling of the launching intent
		// always run here.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			wxApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this result rather than the
		// first one.
		setIntent(intent);
		if (wxApi != null) {
			wxApi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		// Requests from WeChat are accepted and ignored.
		default:

			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// every result code resets the pay state and reloads the light app page
		switch (resp.errCode) {
		default:
			PreferenceUtils.setPayStarted(false);
			PreferenceUtils.setPayPending(false);
			PreferenceUtils.setPayRefresh(false);
			// The reload goes to the shell web view when auto load is enabled, otherwise to the
			// light app web view; both use the same reload URL.
			if(AutoLoadManager.getInstance().isEnabled()){
				ShellWebViewHolder.getWebView().loadUrl(LightAppWebViewHolder.getReloadUrl());
			}else{
				LightAppWebViewHolder.getWebView().loadUrl(LightAppWebViewHolder.getReloadUrl());
			}
			finish();
			break;
		}
	}
}
