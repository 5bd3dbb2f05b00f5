/*
 * On any broadcast it is registered for, asks the history's adapter to redraw its rows; the intent
 * is not read.
 */
package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A message changed (read, withdrawn): the history redraws. */
class MessageBroadcastReceiver extends BroadcastReceiver {

    private final PublicAccountHistoryActivity activity;

    MessageBroadcastReceiver(PublicAccountHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
