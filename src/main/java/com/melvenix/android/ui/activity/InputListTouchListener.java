/*
 * Hides the keyboard on the first touch of each gesture (ACTION_DOWN) and returns false. The list
 * therefore still receives the touch and scrolls or handles taps as usual.
 */
package com.melvenix.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.melvenix.android.util.KeyboardUtils;

/** Touching the results puts the keyboard away. */
class InputListTouchListener implements View.OnTouchListener {

    private final SearchConversationInputActivity activity;

    InputListTouchListener(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(activity);
        }
        return false;
    }
}
