package com.melvenix.android.ui.fragment;

/** One of the session screen's small listeners (see SessionUiTask). */
class PanelInputListener extends SessionUiTask {

    PanelInputListener(SessionFragmentActivity activity) {
        super(activity);
    }
}
