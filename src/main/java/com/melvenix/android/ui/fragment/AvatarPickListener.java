package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

/**
 * The choice of where the new profile picture comes from: 0 the pictures, 1 the camera.
 */
class AvatarPickListener implements DialogInterface.OnClickListener {

    private final SettingFragment activity;

    AvatarPickListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.pickPhoto();
        } else if (which == 1) {
            activity.openStatusWithPhoto();
        }
    }
}
