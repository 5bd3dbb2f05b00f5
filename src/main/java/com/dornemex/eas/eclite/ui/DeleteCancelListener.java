package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Closes the label editor's question and changes nothing. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(EditLabelActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
