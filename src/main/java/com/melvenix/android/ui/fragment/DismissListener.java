package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog; the profile settings' cancel and "OK, noted"
 * buttons are these.
 */
class DismissListener implements DialogInterface.OnClickListener {

    final SettingFragment activity;

    DismissListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
