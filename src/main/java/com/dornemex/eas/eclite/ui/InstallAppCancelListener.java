package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** The user declined to install the menu's app: the question closes. */
class InstallAppCancelListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;

    InstallAppCancelListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
