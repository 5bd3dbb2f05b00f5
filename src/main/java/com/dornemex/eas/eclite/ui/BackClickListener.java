package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The title bar's back button on the to-do list: closes the list. */
class BackClickListener implements View.OnClickListener {

    private final ChatMsgTodoActivity activity;

    BackClickListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
