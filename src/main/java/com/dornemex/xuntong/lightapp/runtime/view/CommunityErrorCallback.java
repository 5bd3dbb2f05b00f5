package com.dornemex.xuntong.lightapp.runtime.view;

import android.widget.Toast;

import com.maomao.buluosdk.BuLuo;

/**
 * Told when the BuLuo community can't be opened: says why and shows the page's own address
 * instead.
 */
class CommunityErrorCallback implements BuLuo.ErrorCallback {
    final NewsWebViewActivity activity;

    CommunityErrorCallback(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (activity.url != null && activity.url.length() > 0) {
            activity.webView.loadUrl(activity.url);
        }
    }
}
