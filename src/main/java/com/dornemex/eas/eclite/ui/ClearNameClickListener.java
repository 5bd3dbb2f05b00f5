/*
 * Click listener that clears the label editor's name box by setting its text to an empty string.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

/** Empties the label's name. */
class ClearNameClickListener implements View.OnClickListener {

    private final EditLabelActivity activity;

    ClearNameClickListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.labelNameEdit.setText("");
    }
}
