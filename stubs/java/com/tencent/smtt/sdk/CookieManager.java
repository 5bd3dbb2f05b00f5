package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web kernel's CookieManager, which no package registry serves. The
 * stand-in WebView is a platform WebView, so its cookies are the platform CookieManager's.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }
}
