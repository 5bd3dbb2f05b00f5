package com.dornemex.eas.eclite.ui;

/** The traceless panel's light apps (it lists none): opened as the usual panel opens them. */
class TracelessActionListener extends PanelActionListener {

    TracelessActionListener(ChatActivity activity) {
        super(activity);
    }
}
