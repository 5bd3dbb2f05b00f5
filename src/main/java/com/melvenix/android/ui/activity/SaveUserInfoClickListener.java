package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The title bar's save button on ChangeUserInfoActivity: saves what the input holds.
 */
class SaveUserInfoClickListener implements View.OnClickListener {

    private final ChangeUserInfoActivity activity;

    SaveUserInfoClickListener(ChangeUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveValue(activity.inputView.getText().toString().trim());
    }
}
