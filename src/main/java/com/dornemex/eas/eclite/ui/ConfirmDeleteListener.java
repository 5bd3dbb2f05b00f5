/*
 * Dialog button listener that dismisses the dialog, then asks the label screen to delete the label
 * at the stored position, passing that label's id read from the adapter.
 */
package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

/** Confirms deleting the label at the position. */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    private final ColleagueLabelActivity activity;
    private final int position;

    ConfirmDeleteListener(ColleagueLabelActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteLabel(position, activity.labelAdapter.getLabels().get(position).getId());
    }
}
