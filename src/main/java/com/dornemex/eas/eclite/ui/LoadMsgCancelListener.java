package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

import com.melvenix.android.network.ApiRequester;

/** The wait for the message the chat was opened at is cancelled: its loading stops. */
class LoadMsgCancelListener implements DialogInterface.OnCancelListener {

    private final ChatActivity activity;

    LoadMsgCancelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ApiRequester.getInstance().getTaskQueue().cancel(activity.requestId, true);
        activity.requestId = -1;
    }
}
