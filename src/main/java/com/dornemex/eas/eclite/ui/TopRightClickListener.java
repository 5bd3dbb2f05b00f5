/*
 * Forwards each tap on the view it is attached to into the label editor's onSaveClicked, which
 * does the actual saving.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The label editor's Save. */
class TopRightClickListener implements View.OnClickListener {

    private final EditLabelActivity activity;

    TopRightClickListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
    }
}
