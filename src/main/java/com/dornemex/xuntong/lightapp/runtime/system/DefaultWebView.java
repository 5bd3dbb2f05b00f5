package com.dornemex.xuntong.lightapp.runtime.system;

import android.view.View;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/**
 * The page's web view on the system's own engine (android.webkit.WebView).
 */
public class DefaultWebView extends JsWebView {

    private String appId;

    public DefaultWebView(JsView jsView, JsImpl jsImpl) {
        super(jsView, jsImpl, engineFor(jsView));
    }

    private static WebView engineFor(JsView jsView) {
        View found = findInLayout(jsView);
        return found instanceof WebView ? (WebView) found
                : addToLayout(jsView, new WebView(jsView.getHostActivity()));
    }

    /**
     * The light app the page belongs to. Its pages then tell the server which app they are in
     * through the user agent.
     */
    public void setAppid(String appId) {
        this.appId = appId;
        if (appId != null && appId.length() > 0) {
            String agent = view.getSettings().getUserAgentString();
            view.getSettings().setUserAgentString(agent + " appid/" + appId);
        }
    }

    /** The engine's view itself, for SDKs that draw their pages into it. */
    public WebView getWebView() {
        return view;
    }
}
