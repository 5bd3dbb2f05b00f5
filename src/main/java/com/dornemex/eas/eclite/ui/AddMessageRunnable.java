package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;

/** Puts a message being sent in the list, or in the place of its earlier row. */
class AddMessageRunnable implements Runnable {

    private final ChatActivity activity;
    private final ChatMessage message;

    AddMessageRunnable(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ChatMessage existing = activity.messageAdapter.findMessage(message.msgId);
        if (existing == null) {
            activity.messageAdapter.addMessage(message);
        } else {
            activity.messageAdapter.replaceMessage(existing, message);
        }
    }
}
