/*
 * Maps the row's type code to a string-array resource and shows those labels in a list dialog. The
 * label the user picks is written into keyView. The type and the views are fixed when the listener
 * is built.
 */
package com.melvenix.android.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The label of a contact row on the profile settings: picks another label of the row's kind
 * (phone "P", email "E", other "O").
 */
class ContactTagClickListener implements View.OnClickListener {

    private final SettingFragment activity;
    private final View row;
    private final TextView keyView;
    private final String type;

    ContactTagClickListener(SettingFragment activity, View row, TextView keyView, String type) {
        this.activity = activity;
        this.row = row;
        this.keyView = keyView;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Any type other than "E" or "O", null included, falls back to the phone labels.
        int arrayId = "E".equals(type) ? R.array.contact_tags_email
                : "O".equals(type) ? R.array.contact_tags_other : R.array.contact_tags_phone;
        final String[] tags = activity.getResources().getStringArray(arrayId);
        new AlertDialog.Builder(activity).setItems(tags, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in tags, so it indexes the same array that
                // was shown.
                keyView.setText(tags[which]);
            }
        }).show();
    }
}
