package com.dornemex.xuntong.lightapp.runtime.x5;

import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * The page's web view on the X5 engine (com.tencent.smtt.sdk.WebView), used when the company
 * turns X5 on.
 */
public class X5WebView extends JsWebView {

    public X5WebView(JsView jsView, JsImpl jsImpl) {
        super(jsView, jsImpl, engineFor(jsView));
    }

    private static WebView engineFor(JsView jsView) {
        View found = findInLayout(jsView);
        return found instanceof WebView ? (WebView) found
                : addToLayout(jsView, new WebView(jsView.getHostActivity()));
    }
}
