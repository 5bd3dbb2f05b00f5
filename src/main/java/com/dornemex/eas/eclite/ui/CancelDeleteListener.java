package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Keeps the label: closes the question. */
class CancelDeleteListener implements DialogInterface.OnClickListener {

    CancelDeleteListener(ColleagueLabelActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
