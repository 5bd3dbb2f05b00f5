package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.ui.view.TopMessageTipView;

/** The tip of a message at the top of the chat is tapped: it hides, and the list goes to that message. */
class TopMessageTipListener implements TopMessageTipView.OnTipClickListener {

    private final ChatActivity activity;

    TopMessageTipListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipClick(ChatMessage message) {
        TopMessageTipView.dismiss(activity.messagePopup);
        activity.locateMessage(message.msgId);
    }
}
