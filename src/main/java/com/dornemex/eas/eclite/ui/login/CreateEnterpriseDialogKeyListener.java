package com.dornemex.eas.eclite.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the give-up dialog closes the dialog and keeps the company-creation screen.
 */
class CreateEnterpriseDialogKeyListener implements DialogInterface.OnKeyListener {

    private final CreateEnterpriseActivity activity;

    CreateEnterpriseDialogKeyListener(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !activity.isFinishing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
