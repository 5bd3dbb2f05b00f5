/*
 * Refreshes the page's web view through iWebView.refreshView, and does nothing when there is no
 * web view.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

/**
 * 刷新webview
 */
class RefreshWebViewTask implements Runnable {
    final JsImpl jsImpl;
    RefreshWebViewTask(JsImpl jsImpl){
        this.jsImpl = jsImpl;
    }

    @Override
    public void run() {
        if(jsImpl.iWebView != null) {
            jsImpl.iWebView.refreshView();
        }
    }
}
