package com.melvenix.android.ui.fragment;

/** One of the session screen's small listeners (see SessionUiTask). */
class InputTouchListener extends SessionUiTask {

    InputTouchListener(SessionFragmentActivity activity) {
        super(activity);
    }
}
