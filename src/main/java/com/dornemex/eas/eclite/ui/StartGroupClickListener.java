package com.dornemex.eas.eclite.ui;

import android.view.View;

/** "Start a group chat" with the label's members. */
class StartGroupClickListener implements View.OnClickListener {

    private final EditLabelActivity activity;

    StartGroupClickListener(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startGroupChat();
    }
}
