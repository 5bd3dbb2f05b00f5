/*
 * Passes the engine's title and load-progress events on to the host screen, after
 * WebChromeClient's own handling runs.
 */
package com.dornemex.xuntong.lightapp.runtime.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;

/**
 * Tells the host screen the page's title and load progress.
 */
class JsChromeClient extends WebChromeClient {

    private final JsView jsView;

    JsChromeClient(JsView jsView) {
        this.jsView = jsView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The event is dropped once the host is finishing, so a closing screen's title bar is not
        // updated.
        if (!jsView.isActivityFinishing()) {
            jsView.onWebTitleReceived(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The host gets the engine's progress value as it is, 0 to 100.
        if (!jsView.isActivityFinishing()) {
            jsView.onWebProgressChanged(newProgress);
        }
    }
}
