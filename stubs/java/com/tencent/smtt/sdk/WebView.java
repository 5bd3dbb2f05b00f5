package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Tencent X5 web kernel's WebView, which no package registry serves. It draws
 * with the system engine (it is an android.webkit.WebView), so pages run as they would on X5.
 * Only the constructors and members the app's layouts and code use.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The X5 settings of this view, handing on to the platform settings. */
    @Override
    public WebSettings getSettings() {
        if (x5Settings == null) {
            x5Settings = new WebSettings(super.getSettings());
        }
        return x5Settings;
    }

    private WebSettings x5Settings;

    public void setDownloadListener(final DownloadListener listener) {
        super.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }
}
