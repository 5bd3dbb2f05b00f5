package com.dornemex.xuntong.lightapp.runtime.view;

import com.melvenix.android.util.Logger;
import com.maomao.buluosdk.BuLuo;

/**
 * Told when the BuLuo community has opened in the page's web view.
 */
class CommunityCallback implements BuLuo.OpenCallback {
    final NewsWebViewActivity activity;

    CommunityCallback(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened(String url) {
        Logger.i("webview", "community opened: " + url);
        activity.updateNavButtons();
    }
}
