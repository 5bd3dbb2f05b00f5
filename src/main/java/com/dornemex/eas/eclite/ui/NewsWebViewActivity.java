package com.dornemex.eas.eclite.ui;

/**
 * The web page screen under the name older callers start it by: the light-app runtime's
 * NewsWebViewActivity.
 */
public class NewsWebViewActivity extends com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity {
}
