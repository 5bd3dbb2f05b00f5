package com.dornemex.eas.eclite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The label's name as typed: Save is enabled and the clear button shown while it has text. */
class LabelNameWatcher implements TextWatcher {

    private final EditLabelActivity activity;

    LabelNameWatcher(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.getTitleBar().setRightBtnEnable(s.length() > 0);
        activity.clearNameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
