/*
 * Handles the dialog's decline button by just dismissing the dialog; nothing is shared and the
 * vote screen stays as it was.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/** Declines to share the vote's result. */
class ShareDialogCancelListener implements DialogInterface.OnClickListener {

    ShareDialogCancelListener(VoteDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
