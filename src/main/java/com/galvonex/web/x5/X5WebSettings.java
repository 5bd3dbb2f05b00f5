/*
 * Adapts a Tencent X5 WebView to the IWebSettings interface. Most setters forward their argument
 * unchanged to the view's WebSettings object, which is fetched once in the constructor. JavaScript
 * interfaces, background colour, touch handling and downloads are applied to the view itself.
 * Cookie lookup and content debugging do not go through this view: they use the SDK's process-wide
 * CookieManager and a static WebView switch, so they affect every X5 view in the process.
 */
package com.galvonex.web.x5;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.web.view.DownloadCallback;
import com.galvonex.web.view.IWebSettings;
import com.galvonex.web.view.WebTouchListener;

public class X5WebSettings implements IWebSettings {
    /**
     * Fetched once in the constructor, so every setter below writes to the same settings object
     * and takes effect on the wrapped view.
     */
    private WebSettings webSettings;
    private WebView webView;
    /**
     * The view must already be created, because its settings are read here; a null view throws at
     * once.
     */
    public X5WebSettings(WebView webView) {
        this.webView = webView;
        this.webSettings = webView.getSettings();
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        webSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setUserAgentString(String agent) {
        webSettings.setUserAgentString(agent);
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void setSupportZoom(boolean support) {
        webSettings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        webSettings.setBuiltInZoomControls(builtInZoomControls);
    }

    @Override
    public void setUseWideViewPort(boolean useWideViewPort) {
        webSettings.setUseWideViewPort(useWideViewPort);
    }

    @Override
    public void setSavePassword(boolean savePassword) {
        webSettings.setSavePassword(savePassword);

    }

    /**
     * The interface only offers the NORMAL layout algorithm; no other LayoutAlgorithm value can be
     * selected through this class.
     */
    @Override
    public void setLayoutAlgorithmNormal() {
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    public void setDisplayZoomControls(boolean flag) {
        webSettings.setDisplayZoomControls(flag);
    }

    @Override
    public void setAllowFileAccess(boolean flag) {
        webSettings.setAllowFileAccess(flag);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        webSettings.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        webSettings.setAllowUniversalAccessFromFileURLs(flag);

    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean flag) {
        webSettings.setMediaPlaybackRequiresUserGesture(flag);
    }

    /**
     * The int goes unchanged to the SDK, so callers must pass the SDK's own mixed-content
     * constants rather than values from another WebView library.
     */
    @Override
    public void setMixedContentMode(int mode) {
        webSettings.setMixedContentMode(mode);
    }

    @Override
    public void setMinimumFontSize(int minimum) {
        webSettings.setMinimumFontSize(minimum);
    }

    @Override
    public void setMinimumLogicalFontSize(int minimum) {
        webSettings.setMinimumLogicalFontSize(minimum);

    }

    @Override
    public void setDefaultFontSize(int size) {
        webSettings.setDefaultFontSize(size);
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        webSettings.setDefaultFixedFontSize(size);
    }

    @Override
    public void setLoadWithOverviewMode(boolean loadWithOverviewMode) {
        webSettings.setLoadWithOverviewMode(loadWithOverviewMode);
    }

    @Override
    public void setDomStorageEnabled(boolean domStorageEnabled) {
        webSettings.setDomStorageEnabled(domStorageEnabled);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        webSettings.setAppCachePath(appCachePath);
    }

    @Override
    public void setAppCacheEnabled(boolean appCacheEnabled) {
        webSettings.setAppCacheEnabled(appCacheEnabled);
    }

    @Override
    public void setDatabaseEnabled(boolean databaseEnabled) {
        webSettings.setDatabaseEnabled(databaseEnabled);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        webSettings.setGeolocationEnabled(flag);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        webSettings.setGeolocationDatabasePath(databasePath);
    }

    /**
     * As with the mixed-content mode, the int is passed through unchecked and is read as one of
     * the SDK's WebSettings cache-mode constants.
     */
    @Override
    public void setCacheMode(int cacheMode) {
        webSettings.setCacheMode(cacheMode);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enable) {
        // This is a static call, so enabling it here turns on content debugging for all X5
        // WebViews in the process, not only the wrapped one.
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        webView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The object is exposed to page JavaScript under this name; a later
        // removeJavascriptInterface with the same name takes it away again.
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setTouchListener(boolean isUp, WebTouchListener webTouchListener) {
        // isUp selects between installing and clearing. With false, the passed listener is ignored
        // and any touch listener on the view is removed, whichever one it is.
        if (isUp) {
            webView.setOnTouchListener(webTouchListener);
        } else {
            webView.setOnTouchListener(null);
        }

    }

    @Override
    public void setDownloadListener(DownloadCallback callback) {
        // Final local copy so the anonymous listener below can capture the callback.
        final DownloadCallback callback2 = callback;
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Adds a sixth argument the SDK listener does not supply: the view's original URL,
                // read when the download starts rather than when the listener was set.
                callback2.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength,webView.getOriginalUrl());
            }
        });
    }

    @Override
    public String getCookie(String url) {
        // Uses the SDK's shared CookieManager, so the result is whatever cookies it holds for the
        // URL, independent of which view this wrapper wraps.
        return CookieManager.getInstance().getCookie(url);
    }
}
