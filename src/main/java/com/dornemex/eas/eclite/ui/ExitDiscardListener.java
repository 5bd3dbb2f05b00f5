package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Leaving with changes: drops them and closes the editor. */
class ExitDiscardListener implements DialogInterface.OnClickListener {

    private final EditLabelActivity activity;

    ExitDiscardListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
