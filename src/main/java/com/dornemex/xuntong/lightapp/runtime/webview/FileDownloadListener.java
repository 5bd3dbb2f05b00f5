package com.dornemex.xuntong.lightapp.runtime.webview;

import android.webkit.DownloadListener;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;

/**
 * Hands a file link the page opens to JsImpl, which downloads it.
 */
class FileDownloadListener implements DownloadListener {

    private final JsImpl jsImpl;

    FileDownloadListener(JsImpl jsImpl) {
        this.jsImpl = jsImpl;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        jsImpl.downloadFile(url, userAgent, contentDisposition, mimetype);
    }
}
