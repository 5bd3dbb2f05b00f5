/*
 * Click listener that shows the label editor's delete confirmation instead of deleting at once.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

/** "Delete label": asks first. */
class DeleteLabelClickListener implements View.OnClickListener {

    private final EditLabelActivity activity;

    DeleteLabelClickListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteConfirm();
    }
}
