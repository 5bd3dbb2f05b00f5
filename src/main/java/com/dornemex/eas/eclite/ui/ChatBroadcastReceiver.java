package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;

/**
 * The chat's broadcasts: the close request closes it; a change of the network shows or hides the
 * "no network" bar, and once connected the newer messages are fetched; a light app shared into
 * the chat reloads the messages kept on the device.
 */
class ChatBroadcastReceiver extends BroadcastReceiver {

    private final ChatActivity activity;

    ChatBroadcastReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dornemex.xt.chatactivity_close".equals(action)) {
            activity.finish();
        } else if ("light_app_share_chat".equals(action) || "light_app_share".equals(action)) {
            activity.reloadCachedMessages();
        } else if (activity.networkFailedView != null) {
            boolean available = NetworkStateReceiver.isNetworkAvailable();
            activity.networkFailedView.setVisibility(available ? View.GONE : View.VISIBLE);
            if (available && "com.dornemex.network.connect.success".equals(action)) {
                activity.loadNewerMessages();
            }
        }
    }
}
