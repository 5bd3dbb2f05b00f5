package com.melvenix.android.ui.fragment;

/** One of the session screen's small listeners (see SessionUiTask). */
class ScrollToBottomTask extends SessionUiTask {

    ScrollToBottomTask(SessionFragmentActivity activity) {
        super(activity);
    }
}
