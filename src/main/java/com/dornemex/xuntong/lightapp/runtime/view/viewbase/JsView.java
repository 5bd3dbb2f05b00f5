package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.webview.WebViewConfig;

import org.json.JSONObject;

/**
 * A screen (activity or fragment) that hosts a light-app page: it names the views the page's web
 * view lives in, gives the JS bridge its host and hears the page's title and progress.
 */
public interface JsView {

    /** The layout the host sets as its content. */
    int getLayoutId();

    /** The web view in that layout. */
    int getWebViewId();

    /** The container the web view sits in. */
    int getWebViewLayoutId();

    int getProgressBarId();

    int getProgressColor();

    /** The bar of back, forward and refresh buttons under the page. */
    int getBottomOperationLayoutId();

    /** The light app the page belongs to, or null for a plain web page. */
    String getAppId();

    void onWebTitleReceived(String title);

    /** The page's load progress, 0 to 100. */
    void onWebProgressChanged(int progress);

    JsWebView getJsWebView();

    TitleBar getTitleBar();

    Activity getHostActivity();

    Context getHostContext();

    boolean isActivityFinishing();

    void finishView();

    void startIntent(Intent intent);

    void dispatchResume();

    void dispatchPause();

    /** The host's activity, as getHostActivity. */
    default Activity getActivity() {
        return getHostActivity();
    }

    /** The page's web view, as getJsWebView. */
    default JsWebView getWebView() {
        return getJsWebView();
    }

    /** What the page may learn about the app it runs in; null when the host tells nothing. */
    default JSONObject getJsContextInfo() {
        return null;
    }

    /** What the page may learn about its light app; null when the host tells nothing. */
    default JSONObject getJsAppInfo() {
        return null;
    }

    /** What the page may learn about how it was opened; null when the host tells nothing. */
    default JSONObject getJsPageInfo() {
        return null;
    }

    /** Anything else the host hands the page; null when there is nothing. */
    default JSONObject getJsExtraInfo() {
        return null;
    }

    /** How the host wants its web view set up. */
    default WebViewConfig getWebViewConfig() {
        return new WebViewConfig();
    }
}
