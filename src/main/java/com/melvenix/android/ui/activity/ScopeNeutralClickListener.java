/*
 * Handles a dialog button by dismissing that dialog; the activity under it is left as it was.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/**
 * Goes back to choosing groups.
 */
class ScopeNeutralClickListener implements DialogInterface.OnClickListener {

    ScopeNeutralClickListener(MobileSignScopeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
