package com.melvenix.android.ui.fragment;

/** One of the session screen's small listeners (see SessionUiTask). */
class PlayListener extends SessionUiTask {

    PlayListener(SessionFragmentActivity activity) {
        super(activity);
    }
}
