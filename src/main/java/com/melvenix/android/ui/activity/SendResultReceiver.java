package com.melvenix.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.network.ApiRequester;

/** A status was sent or failed somewhere: the drafts are read again. */
class SendResultReceiver extends BroadcastReceiver {

    private final StatusDraftActivity activity;

    SendResultReceiver(StatusDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ApiRequester.execute(activity.draftDao, new DraftLoadCallback(activity));
    }
}
