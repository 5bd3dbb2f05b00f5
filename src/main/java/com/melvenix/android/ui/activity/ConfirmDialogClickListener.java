/*
 * Passes a dialog button press to the screen's presenter to finish; the button index is ignored,
 * so any button given this listener finishes.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/** Confirmed: the picks are handed back. */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private final SelectReplyContactActivity activity;

    ConfirmDialogClickListener(SelectReplyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.onFinish();
    }
}
