package com.dornemex.eas.eclite.ui;

import android.view.MotionEvent;

import com.melvenix.android.ui.view.MyTouchListView;

/** A touch on the message list stops the list following the newest message until it is back there. */
class ListTouchEvent implements MyTouchListView.MyTouchEvent {

    private final ChatActivity activity;

    ListTouchEvent(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.autoScroll = false;
        }
    }
}
