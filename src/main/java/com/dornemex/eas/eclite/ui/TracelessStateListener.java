package com.dornemex.eas.eclite.ui;

/** The traceless panel opened: as the usual panel, the keyboard makes way for it. */
class TracelessStateListener extends PanelStateListener {

    TracelessStateListener(ChatActivity activity) {
        super(activity);
    }
}
