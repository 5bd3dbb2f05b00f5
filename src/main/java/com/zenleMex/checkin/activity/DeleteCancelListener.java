/*
 * The delete question's keep button, which only closes the dialog; the activity argument is not
 * kept and nothing is deleted.
 */
package com.zenleMex.checkin.activity;

import android.content.DialogInterface;

/**
 * Keeps the reminder: closes the delete question.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(MobileSignReminderActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
