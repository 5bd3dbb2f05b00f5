package com.dornemex.eas.eclite.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.eas.eclite.model.CloudAppModel;

/**
 * The menu's app is not installed and the user agreed to install it: the app store opens at its
 * package, the part of its address before "://".
 */
class InstallAppConfirmListener implements DialogInterface.OnClickListener {

    private final ChatActivity activity;
    private final CloudAppModel app;

    InstallAppConfirmListener(ChatActivity activity, CloudAppModel app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String packageName = app.getAndroid().split("://")[0];
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
