package com.melvenix.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.melvenix.android.util.KeyboardUtils;

/** A touch on the message list closes the keyboard and the panel. */
class ListTouchListener extends SessionUiTask {

    ListTouchListener(SessionFragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return super.onTouch(v, event);
    }
}
