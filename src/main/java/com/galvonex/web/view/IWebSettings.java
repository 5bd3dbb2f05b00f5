/*
 * Gathers the web view settings, JavaScript bridges, touch and download listeners and cookie
 * lookup behind one interface, so page code can set up the view without knowing which engine
 * implements it. Modes and sizes are passed as plain ints and longs rather than an engine's own
 * types.
 */
package com.galvonex.web.view;

/** The settings of the page's web view, whichever engine draws it (X5WebSettings for X5). */
public interface IWebSettings {
    void setJavaScriptEnabled(boolean flag);

    void setUserAgentString(String agent);

    String getUserAgentString();

    void setSupportZoom(boolean support);

    void setBuiltInZoomControls(boolean builtInZoomControls);

    void setUseWideViewPort(boolean useWideViewPort);

    void setSavePassword(boolean savePassword);

    /**
     * Takes no argument, so callers need no engine's layout algorithm type to choose the normal
     * layout.
     */
    void setLayoutAlgorithmNormal();

    void setDisplayZoomControls(boolean flag);

    void setAllowFileAccess(boolean flag);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setMediaPlaybackRequiresUserGesture(boolean flag);

    /**
     * The mode is a plain int, so its value must be one that the implementing engine understands.
     */
    void setMixedContentMode(int mode);

    void setMinimumFontSize(int minimum);

    void setMinimumLogicalFontSize(int minimum);

    void setDefaultFontSize(int size);

    void setDefaultFixedFontSize(int size);

    void setLoadWithOverviewMode(boolean loadWithOverviewMode);

    void setDomStorageEnabled(boolean domStorageEnabled);

    void setAppCacheMaxSize(long appCacheMaxSize);

    void setAppCachePath(String appCachePath);

    void setAppCacheEnabled(boolean appCacheEnabled);

    void setDatabaseEnabled(boolean databaseEnabled);

    void setGeolocationEnabled(boolean flag);

    void setGeolocationDatabasePath(String databasePath);

    void setCacheMode(int cacheMode);

    void setWebContentsDebuggingEnabled(boolean enable);

    void removeJavascriptInterface(String interfaceName);

    void addJavascriptInterface(Object object, String name);

    void setBackgroundColor(int color);

    void setTouchListener(boolean isUp, WebTouchListener webTouchListener);

    /**
     * Takes the engine-neutral DownloadCallback instead of an engine's own listener type.
     */
    void setDownloadListener(DownloadCallback callback);

    String getCookie(String url);
}
