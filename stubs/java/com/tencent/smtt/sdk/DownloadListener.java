package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web kernel's DownloadListener, which no package registry serves;
 * the stand-in WebView hands the platform's download events to it.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
