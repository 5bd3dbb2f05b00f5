package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** "Save and start": saves the label, then the chat with its members opens. */
class SaveAndStartListener implements DialogInterface.OnClickListener {

    private final EditLabelActivity activity;

    SaveAndStartListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveInProgress = true;
        activity.onSaveClicked();
    }
}
