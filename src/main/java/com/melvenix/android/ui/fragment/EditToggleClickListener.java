package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.client.R;

/**
 * The title bar's "Edit" on the profile settings: opens the contact rows for editing, and on the
 * second tap keeps them when every row is valid.
 */
class EditToggleClickListener implements View.OnClickListener {

    private final SettingFragment activity;
    private boolean editing;

    EditToggleClickListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!editing) {
            editing = true;
            activity.setEditMode(true);
            activity.getTitleBar().setRightBtnText(activity.getString(R.string.finish));
            return;
        }
        activity.contactInvalid = false;
        if (activity.collectContacts() == null) {
            activity.contactInvalid = false;
            return;
        }
        editing = false;
        activity.setEditMode(false);
        activity.getTitleBar().setRightBtnText(activity.getString(R.string.edition));
    }
}
