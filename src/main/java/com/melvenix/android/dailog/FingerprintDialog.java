package com.melvenix.android.dailog;

import android.content.Context;

/**
 * Asks the user to touch the fingerprint reader; the message tells how the check goes.
 */
public class FingerprintDialog extends ActionDialog {

    public FingerprintDialog(Context context, int iconId, String message) {
        super(context, iconId, null, message, false);
    }

    /** Shows how the check goes, in place of the message. */
    public void showMessage(String message) {
        messageView.setText(message);
    }
}
