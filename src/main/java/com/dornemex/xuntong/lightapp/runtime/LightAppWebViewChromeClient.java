package com.dornemex.xuntong.lightapp.runtime;

import android.webkit.WebChromeClient;

/**
 * The chrome client of light-app web views; the screens that host them override what they show
 * (title, progress).
 */
public class LightAppWebViewChromeClient extends WebChromeClient {
}
