package com.dornemex.eas.eclite.ui;

import android.view.View;

/** A tap on the saved label's name: the name becomes editable, to rename the label. */
class LabelNameClickListener implements View.OnClickListener {

    private final EditLabelActivity activity;

    LabelNameClickListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.labelNameView.setVisibility(View.GONE);
        activity.labelNameEdit.setVisibility(View.VISIBLE);
        activity.lineView.setVisibility(View.VISIBLE);
        activity.clearNameButton.setVisibility(View.VISIBLE);
        activity.labelNameEdit.requestFocus();
        activity.labelNameEdit.setSelection(activity.labelNameEdit.getText().length());
    }
}
