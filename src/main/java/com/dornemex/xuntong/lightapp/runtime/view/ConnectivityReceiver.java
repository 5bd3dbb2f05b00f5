package com.dornemex.xuntong.lightapp.runtime.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.melvenix.client.R;

/**
 * Hears, for an open web page, the network going and coming back (the page loads again once it is
 * back) and the "light_app_share" broadcast, which asks the page's light app to be shared.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final NewsWebViewActivity activity;
    private boolean lost;

    ConnectivityReceiver(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            if (!connected) {
                lost = true;
                Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            } else if (lost) {
                lost = false;
                activity.webView.refreshView();
            }
        } else if ("light_app_share".equals(intent.getAction())) {
            // A broadcast naming another light app is not for this page.
            String appId = intent.getStringExtra("appId");
            if (appId == null || appId.equals(activity.getAppId())) {
                activity.showShareOtherDialog(activity.recMessageItem, activity.group);
            }
        }
    }
}
