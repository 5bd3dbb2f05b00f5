package com.melvenix.android.ui.fragment;

/** One of the session screen's small listeners (see SessionUiTask). */
class PanelListener extends SessionUiTask {

    PanelListener(SessionFragmentActivity activity) {
        super(activity);
    }
}
