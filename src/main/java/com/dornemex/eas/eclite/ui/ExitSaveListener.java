package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Leaving with changes: saves them (the editor closes once they are saved). */
class ExitSaveListener implements DialogInterface.OnClickListener {

    private final EditLabelActivity activity;

    ExitSaveListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onSaveClicked();
    }
}
