package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The title bar's filter button on the to-do list: opens or closes the filter panel. */
class FilterClickListener implements View.OnClickListener {

    private final ChatMsgTodoActivity activity;

    FilterClickListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFilterClick();
    }
}
