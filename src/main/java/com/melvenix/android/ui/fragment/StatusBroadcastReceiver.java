package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A comment or forward was sent from the editor: the status's counts and the list shown are read
 * again. Asked to show the replies, the comments list shows.
 */
class StatusBroadcastReceiver extends BroadcastReceiver {

    private final TimeLineBodyFragmentActivity activity;

    StatusBroadcastReceiver(TimeLineBodyFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.melvenix.status.sendresult".equals(intent.getAction())) {
            if (intent.getIntExtra("result", 0) == 2 && activity.statusData != null) {
                activity.loadStatusDetail(activity.statusData, true);
                activity.refreshData();
            }
        } else if ("melvenix.status.mode.reply".equals(intent.getAction())) {
            activity.showCommentList();
        }
    }
}
