/*
 * Dialog button listener that dismisses the dialog, then has the label editor delete its current
 * label by the editor's tagId field.
 */
package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Confirms deleting the label being edited. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final EditLabelActivity activity;

    DeleteConfirmListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteTag(activity.tagId);
    }
}
