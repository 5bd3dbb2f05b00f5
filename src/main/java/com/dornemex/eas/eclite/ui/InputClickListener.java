package com.dornemex.eas.eclite.ui;

import android.view.View;

/** Tapping the message box puts the attachment panel away and shows the newest messages. */
class InputClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    InputClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.attachmentPanel.isShowing()) {
            activity.attachmentPanel.hide();
        }
        activity.scrollListToEnd();
    }
}
