package com.dornemex.eas.eclite.ui;

import android.view.MotionEvent;

import com.melvenix.android.ui.view.MyTouchListView;
import com.melvenix.android.util.KeyboardUtils;

/** A touch on the to-do list: the keyboard of the search box goes away. */
class TodoListTouchEvent implements MyTouchListView.MyTouchEvent {

    private final ChatMsgTodoActivity activity;

    TodoListTouchEvent(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(activity);
        }
    }
}
