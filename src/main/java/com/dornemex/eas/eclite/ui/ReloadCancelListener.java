package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** The wait for the reloaded messages is cancelled: the list shows those kept on the device. */
class ReloadCancelListener implements DialogInterface.OnCancelListener {

    private final ChatActivity activity;

    ReloadCancelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.reloadCachedMessages();
    }
}
