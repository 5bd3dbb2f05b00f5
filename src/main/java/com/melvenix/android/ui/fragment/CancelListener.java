package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

/** The delete dialog's cancel: the dialog closes, nothing is deleted. */
class CancelListener implements DialogInterface.OnClickListener {

    private final MessageFragment fragment;

    CancelListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
