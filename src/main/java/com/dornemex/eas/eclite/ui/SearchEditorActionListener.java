package com.dornemex.eas.eclite.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.melvenix.android.util.KeyboardUtils;

/** The search key in the to-do list's search box: searches for the typed words. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final ChatMsgTodoActivity activity;

    SearchEditorActionListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchText = v.getText().toString().trim();
        KeyboardUtils.hideSoftInput(activity);
        activity.fetchTodoInfo(activity.groupId, null);
        return true;
    }
}
