package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.List;

/**
 * Shows these messages (oldest first) in place of those listed. The first time, and whenever the
 * list was at its end, the newest message is shown.
 */
class ShowCachedMessagesRunnable implements Runnable {

    private final ChatActivity activity;
    private final List<ChatMessage> messages;

    ShowCachedMessagesRunnable(ChatActivity activity, List<ChatMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public void run() {
        activity.messageAdapter.reset(messages);
        if (activity.firstLoad || activity.autoScroll) {
            activity.firstLoad = false;
            activity.scrollListToEnd();
        }
    }
}
