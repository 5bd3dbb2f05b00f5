package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.Logger;
import com.dornemex.xuntong.lightapp.runtime.system.DefaultWebView;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.x5.WebViewHolder;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;

/**
 * Js Fragment
 */

public abstract class JsFragment extends KDBaseFragment implements JsView{
	protected WebViewHolder pageView;
	private JsEventHandler jsEventHandler;
	public JsWebView  webView;
	public JsImpl jsImpl;
	public String url;

    /**
     * webView is set only in onViewCreated, so this must not run before the view exists.
     */
    public void loadPageUrl(){
        webView.loadUrl(url);
    }

    public JsWebView requireWebView(){
        return webView;
    }

	@Override
	public void onDestroyView() {
	    super.onDestroyView();

	    // Guards against a view destroyed before onViewCreated assigned webView.
	    if(webView != null){
	    	webView.onDestroy();
		}

	}	
	@Override
	public JsWebView getJsWebView() {
		return webView;
	}
	
	@Override
	public boolean onBackPressed() {
		if (requireWebView().canGoBack()) {
			requireWebView().goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity is passed as both context arguments.
		jsImpl = new JsImpl(mActivity, mActivity, getJsContextInfo(), getJsAppInfo(), getJsPageInfo(), getJsExtraInfo());
		jsEventHandler = new JsEventHandler(this, jsImpl);

		// The fragment always uses the default web view and never chooses X5.
		webView = new DefaultWebView(this, jsImpl);
		((DefaultWebView)webView).setAppid(getAppId());
		Logger.i("webview", "default webkit");

		pageView = new WebViewHolder(webView);
		jsImpl.setIJsTitleBar(getTitleBar());
		jsImpl.setIWebView(webView);
		webView.applyConfig(getWebViewConfig());
		jsEventHandler.init();
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		jsEventHandler.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * These host calls go through getActivity(), which is null while the fragment is detached.
	 */
	@Override
	public boolean isActivityFinishing() {
		return getActivity().isFinishing();
	}

	@Override
	public void finishView() {
		getActivity().finish();
	}

	@Override
	public Context getHostContext() {
		return getContext();
	}

	@Override
	public Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void startIntent(Intent intent) {
		getActivity().startActivity(intent);
	}

	@Override
	public void dispatchResume() {
		jsEventHandler.onResume();
	}

	@Override
	public void dispatchPause() {
		jsEventHandler.onPause();
	}

	/** The container the web view sits in, as getWebViewLayoutId asks. */
	public int getWebViewContainerId() {
		return 0;
	}

	@Override
	public int getWebViewLayoutId() {
		return getWebViewContainerId();
	}

	@Override
	public int getBottomOperationLayoutId() {
		return 0;
	}

	/** A view the fragment shows beside the page, or 0 for none. */
	public int getExtraViewId() {
		return 0;
	}

	/** The page has loaded and its bridge scripts are ready. */
	public void jsReady() {
	}

	/** The page's title, once it has loaded. */
	public void onTitleReceived(String title) {
	}

	/** The page asks for another kind of display (its type). */
	public void onTypeChanged(int type) {
	}

	/** The page offers text to share from the top of the screen. */
	public void showTopTextShareDialog(TopTextShareData data) {
	}

	/** The progress bar's colour; the fragment's own choice, as getProgressColor asks. */
	public int getProgressBarColor() {
		return 0;
	}

	@Override
	public int getProgressColor() {
		return getProgressBarColor();
	}

	/** Shows the page's title, where the fragment shows one. */
	public void setTitle(String title) {
	}

	@Override
	public void onWebTitleReceived(String title) {
		setTitle(title);
	}

	/** Shows the page's load progress, 0 to 100, where the fragment shows it. */
	public void updateProgress(int progress) {
	}

	@Override
	public void onWebProgressChanged(int progress) {
		updateProgress(progress);
	}
}
