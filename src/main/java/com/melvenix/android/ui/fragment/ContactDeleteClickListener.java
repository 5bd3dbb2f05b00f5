package com.melvenix.android.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

/**
 * The delete mark of a contact row on the profile settings: takes the row away.
 */
class ContactDeleteClickListener implements View.OnClickListener {

    private final SettingFragment activity;
    private final String type;
    private final View row;

    ContactDeleteClickListener(SettingFragment activity, String type, View row) {
        this.activity = activity;
        this.type = type;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        ViewGroup parent = (ViewGroup) row.getParent();
        if (parent != null) {
            parent.removeView(row);
        }
    }
}
