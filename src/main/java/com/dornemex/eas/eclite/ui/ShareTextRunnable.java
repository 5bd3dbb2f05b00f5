/*
 * Takes the static ChatActivity.shareText and sends it to this chat's group and user through
 * messageSender.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;

/** The text shared into the chat (ChatActivity.shareText) is sent once. */
class ShareTextRunnable implements Runnable {

    private final ChatActivity activity;

    ShareTextRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String text = ChatActivity.shareText;
        // Cleared first, so the text goes out once however often this runs; null or empty text is
        // dropped without sending.
        ChatActivity.shareText = null;
        if (text != null && !text.isEmpty()) {
            SendMessageItem sMessage = new SendMessageItem();
            sMessage.groupId = activity.groupId;
            sMessage.toUserId = activity.userId;
            // Message type 2, addressed by both groupId and userId, with the text as its content.
            sMessage.msgType = 2;
            sMessage.content = text;
            activity.messageSender.sendMessage(sMessage);
        }
    }
}
