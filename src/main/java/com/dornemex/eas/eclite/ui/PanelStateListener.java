package com.dornemex.eas.eclite.ui;

import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.android.util.KeyboardUtils;

/** The panel opened: the keyboard makes way for it, and the newest messages stay in sight. */
class PanelStateListener implements AttachmentPanel.PanelListener {

    final ChatActivity activity;

    PanelStateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelShown(boolean shown) {
        if (shown) {
            KeyboardUtils.hideKeyboard(activity);
            activity.scrollListToEnd();
        }
    }
}
