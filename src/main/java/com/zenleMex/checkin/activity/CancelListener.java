/*
 * A dialog button that only dismisses its dialog; the activity given to the constructor is not
 * kept.
 */
package com.zenleMex.checkin.activity;

import android.content.DialogInterface;

/**
 * Leaves the Wi-Fi network unlinked.
 */
class CancelListener implements DialogInterface.OnClickListener {

    CancelListener(WifiSignRelevanceActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
