package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Closes the label editor's question and changes nothing. */
class NameRequiredListener implements DialogInterface.OnClickListener {

    NameRequiredListener(EditLabelActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
