package com.galvonex.web.view;

/** Told when the page starts a download; originalUrl is the address of the page itself. */
public interface DownloadCallback {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, String originalUrl);
}
