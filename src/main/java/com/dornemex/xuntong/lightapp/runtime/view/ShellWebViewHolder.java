package com.dornemex.xuntong.lightapp.runtime.view;

import com.dornemex.xuntong.lightapp.runtime.core.LightAppWebViewHolder;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

/** The page that started a payment when the shell loads pages itself: the same page the holder keeps. */
public class ShellWebViewHolder {

    public static JsWebView getWebView() {
        return LightAppWebViewHolder.getWebView();
    }
}
