/*
 * Base activity that hosts a web page with a JavaScript bridge. onCreate builds the JsImpl bridge
 * and event handler, picks a web view and links it back to the bridge. A back press first answers
 * any pending bridge callback, then steps back in the web history, and only then falls through to
 * the activity. Activity results, resume and pause go to the event handler.
 */
package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.Logger;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.system.DefaultWebView;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.x5.X5WebView;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.operation.SignOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Js Activity
 */

public abstract class JsActivity extends SwipeBackActivity2 implements JsView{

	public JsWebView webView;
	public JsImpl jsImpl;
	public JsRequest backReq;
	public JsResponse backResp;
	private JsEventHandler jsEventHandler;
	public List<String> fileList = new ArrayList<>();
	public boolean callbackPending = false;
	public SignOperation signOperation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The bridge is built before the web view because each web view constructor takes it, and
		// setIWebView then links the bridge to the new view.
		jsImpl = new JsImpl(this, this, getJsContextInfo(), getJsAppInfo(), getJsPageInfo(), getJsExtraInfo());
		jsEventHandler = new JsEventHandler(this, jsImpl);
		setContentView(getLayoutId());
		// X5WebView is used only when AutoLoadManager enables it and the app id is not "80009";
		// every other case gets a DefaultWebView, which is also given the app id.
		if(AutoLoadManager.getInstance().isX5Enabled() && !"80009".equals(getAppId())){
			webView = new X5WebView(this, jsImpl);
			Logger.i("webview", "X5 webkit");
		} else {
			webView = new DefaultWebView(this, jsImpl);
			((DefaultWebView)webView).setAppid(getAppId());
			Logger.i("webview", "default webkit");
		}
		jsImpl.setIWebView(webView);
		webView.applyConfig(getWebViewConfig());
		// The event handler is initialised last, after the bridge has its web view and the config
		// has been applied.
		jsEventHandler.init();
	}

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        jsImpl.setIJsTitleBar(mTitleBar);
        mTitleBar.setBtnClose(0);
        mTitleBar.setTopLeftClickListener(new TopLeftClickListener(this));
    }

    public boolean goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            // The going-back flag is set first, and goBack runs only when interceptBack returns
            // false. The method returns true when the web view took the step and false after
            // finishing the activity.
            webView.setGoingBack(true);
            if (!webView.interceptBack())
                webView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.onDestroy();
        if(jsImpl != null)
        	jsImpl.cancelDownloadFile();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (callbackPending) {
				// A pending callback is answered with null data and isBack true, so the response
				// is sent as it stands rather than being marked as failed.
				callBackByData(null, backReq, backResp, true);
			} else if (webView.canGoBack()) {
                webView.setGoingBack(true);
                if (!webView.interceptBack())
				    webView.goBack();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
                return super.onKeyDown(keyCode, event);
    }

	public void callBackByData(JSONObject data, JsRequest backReq, JsResponse backResp, boolean isBack){
		// Nothing is sent unless both request and response exist. Non-null data becomes the
		// response body. Null data without isBack marks the response failed with the
		// user-cancelled message. Null data with isBack sends the response unchanged.
		if(backResp!=null && backReq!=null){
			if(data!=null){
				backResp.setData(data);
			}else {
				if(!isBack){
					backResp.setSuccess(false);
					backResp.setError("用户取消操作");
				}
			}
			webView.sendCallback(backReq, backResp, true);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		jsEventHandler.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void dispatchResume() {
		jsEventHandler.onResume();
	}

	@Override
	public void dispatchPause() {
		jsEventHandler.onPause();
	}

	@Override
	public boolean isActivityFinishing() {
		return isFinishing();
	}

	@Override
	public void finishView() {
		finish();
	}

	@Override
	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	@Override
	public JsWebView getJsWebView() {
		return webView;
	}

	@Override
	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public Context getHostContext() {
		return this;
	}

	public void iAppRevision(JsRequest jsRequest, JsResponse jsResponse){
		// Each call creates a new SignOperation and keeps it, so getSignOperation returns the most
		// recent one, or null before the first call.
		signOperation = new SignOperation(this);
		signOperation.process(jsRequest, jsResponse);
	}

	public SignOperation getSignOperation() {
		return signOperation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
