/*
 * The dialog is handed in along with the screen so that the confirm button can close the dialog
 * before it ends the screen.
 */
package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.melvenix.android.dailog.ConfirmDialog;

/**
 * Gives up creating the company: closes the dialog and the screen.
 */
class CreateEnterpriseQuitConfirmListener implements View.OnClickListener {

    private final CreateEnterpriseActivity activity;
    private final ConfirmDialog dialog;

    CreateEnterpriseQuitConfirmListener(CreateEnterpriseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left attached to a screen that is
        // closing.
        dialog.dismiss();
        activity.finish();
    }
}
