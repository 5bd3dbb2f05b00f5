/*
 * On each finger-down on the chat's message list, hides the soft keyboard and, when it is open,
 * the attachment panel.
 */
package com.dornemex.eas.eclite.ui;

import android.view.MotionEvent;
import android.view.View;

import com.melvenix.android.util.KeyboardUtils;

/** Touching the message list puts the keyboard and the attachment panel away. */
class ListTouchListener implements View.OnTouchListener {

    private final ChatActivity activity;

    ListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(activity);
            if (activity.attachmentPanel.isShowing()) {
                activity.attachmentPanel.hide();
            }
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles taps
        // as usual.
        return false;
    }
}
