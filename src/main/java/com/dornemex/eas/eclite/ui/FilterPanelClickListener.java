package com.dornemex.eas.eclite.ui;

import android.view.View;

/** A tap on the to-do list's filter panel outside its apps: closes the panel. */
class FilterPanelClickListener implements View.OnClickListener {

    private final ChatMsgTodoActivity activity;

    FilterPanelClickListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFilterClick();
    }
}
