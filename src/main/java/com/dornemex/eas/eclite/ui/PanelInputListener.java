package com.dornemex.eas.eclite.ui;

import com.melvenix.android.ui.view.AttachmentPanel;

/** Text came into the message box while the voice button showed (a face, say): the box shows. */
class PanelInputListener implements AttachmentPanel.InputListener {

    private final ChatActivity activity;

    PanelInputListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged(String text) {
        if (!text.isEmpty() && activity.bottomMode == 1) {
            activity.setBottomMode(0);
        }
    }
}
