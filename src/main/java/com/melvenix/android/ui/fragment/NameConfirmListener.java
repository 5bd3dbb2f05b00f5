package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

/**
 * "OK" in the name dialog of the profile settings: checks the typed name and saves it.
 */
class NameConfirmListener implements DialogInterface.OnClickListener {

    private final SettingFragment activity;

    NameConfirmListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editedName = activity.mEditText.getText().toString().trim();
        activity.validateAndSaveName();
    }
}
