package com.dornemex.eas.eclite.ui;

/**
 * The traceless panel's items: a traceless picture from the chooser or the camera (sent as
 * msgType 14 while traceless is on), or leaving traceless mode for the usual panel.
 */
class TracelessItemClickListener extends PanelItemClickListener {

    TracelessItemClickListener(ChatActivity activity) {
        super(activity);
    }
}
