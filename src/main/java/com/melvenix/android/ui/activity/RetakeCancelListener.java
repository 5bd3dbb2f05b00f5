package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/**
 * "Cancel" in the review screen's retake question: keeps the clip.
 */
class RetakeCancelListener implements DialogInterface.OnClickListener {

    private final CompleteVideoActivity activity;

    RetakeCancelListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
