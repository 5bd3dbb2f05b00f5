package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/**
 * Cancel on the local group search's question: closes the question, nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    private final SearchLocalGroupActivity activity;

    DismissDialogListener(SearchLocalGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
