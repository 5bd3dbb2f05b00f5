package com.dornemex.xuntong.lightapp.runtime.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows a page's navigation for its JsWebView: web links load in place, other links open the
 * app that takes them, and the page's listener hears each page start and finish.
 */
class JsWebViewClient extends WebViewClient {

    private final JsWebView jsWebView;

    JsWebViewClient(JsWebView jsWebView) {
        this.jsWebView = jsWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A redirect met while going back would send the user forward again: step over it.
        if (jsWebView.goingBack && request.isRedirect() && !request.hasGesture() && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return jsWebView.openOutside(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The back handler the page had asked for belonged to the page being left.
        jsWebView.jsImpl.clearBackHandler();
        if (jsWebView.listener != null) {
            jsWebView.listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        jsWebView.goingBack = false;
        if (jsWebView.listener != null) {
            jsWebView.listener.onPageFinished(url);
        }
        if (jsWebView.readyListener != null) {
            jsWebView.readyListener.onPageFinished(url);
        }
    }
}
