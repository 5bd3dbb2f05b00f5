package com.dornemex.xuntong.lightapp.runtime.webview;

/**
 * How a host wants its page's web view set up; JsWebView.applyConfig reads it.
 */
public class WebViewConfig {

    /** Whether the page's viewport meta tag sets the page width (wide pages fit the screen). */
    public boolean useWideViewPort = true;

    /** Added to the engine's user agent, so pages and servers know the app's web view. */
    public String userAgentSuffix = " Melvenix";
}
