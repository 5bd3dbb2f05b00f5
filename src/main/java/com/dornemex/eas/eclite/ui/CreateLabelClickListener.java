package com.dornemex.eas.eclite.ui;

import android.view.View;

/** "Create a new label": opens the label editor. */
class CreateLabelClickListener implements View.OnClickListener {

    private final ColleagueLabelActivity activity;

    CreateLabelClickListener(ColleagueLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNewLabelEditor();
    }
}
