package com.dornemex.xuntong.lightapp.runtime;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of light-app web views; the screens that host them override what they show
 * (title, progress). On a LightAppActivity the title bar takes the page's title, and a page's
 * full-screen video covers the screen until the page or the back key ends it.
 */
public class LightAppWebViewChromeClient extends WebChromeClient {

    private LightAppActivity activity;
    private View videoView;
    private CustomViewCallback videoCallback;

    public LightAppWebViewChromeClient() {
    }

    public LightAppWebViewChromeClient(LightAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity != null && activity.getTitleBar() != null && title != null) {
            activity.getTitleBar().setTopTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity == null || videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(videoView);
        videoView = null;
        videoCallback.onCustomViewHidden();
        videoCallback = null;
    }

    /** The page's full-screen video while it shows, else null. */
    public View getVideoView() {
        return videoView;
    }
}
