package com.melvenix.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web view that loads a page as a device does in what the light-app screens read: its client
 * hears the page start and finish, and the address stays the page's while scripts run in it
 * (javascript: addresses). Robolectric's own tells the client nothing and takes the script's
 * address for the page's.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    @RealObject
    private WebView view;
    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url.startsWith("javascript:")) {
            return;
        }
        pageUrl = url;
        WebViewClient client = getWebViewClient();
        if (client != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                client.onPageStarted(view, url, null);
                client.onPageFinished(view, url);
            });
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl;
    }
}
