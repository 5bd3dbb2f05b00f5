package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows these messages (oldest first) in place of those listed, keeping at the end those still on
 * their way to the server that the page does not hold yet. The first time, and whenever the list
 * was at its end, the newest message is shown.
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
        List<ChatMessage> shown = new ArrayList<>(messages);
        for (int i = 0; i < activity.messageAdapter.getCount(); i++) {
            ChatMessage m = activity.messageAdapter.getItem(i);
            if (MessageSendState.sendingIds.contains(m.msgId) && !contains(messages, m.msgId)) {
                shown.add(m);
            }
        }
        activity.messageAdapter.reset(shown);
        if (activity.firstLoad || activity.autoScroll) {
            activity.firstLoad = false;
            activity.scrollListToEnd();
        }
    }

    private static boolean contains(List<ChatMessage> list, String msgId) {
        for (ChatMessage m : list) {
            if (msgId != null && msgId.equals(m.msgId)) {
                return true;
            }
        }
        return false;
    }
}
