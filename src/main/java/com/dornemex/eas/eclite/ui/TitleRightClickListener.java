package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The title bar's right button; what it does depends on the screen that owns it. */
class TitleRightClickListener implements View.OnClickListener {

    private ColleagueLabelActivity labels;

    /** The label list: "New" opens the label editor. */
    TitleRightClickListener(ColleagueLabelActivity labels) {
        this.labels = labels;
    }

    @Override
    public void onClick(View v) {
        if (labels != null) {
            labels.openNewLabelEditor();
        }
    }
}
