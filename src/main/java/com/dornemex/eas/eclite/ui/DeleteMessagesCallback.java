package com.dornemex.eas.eclite.ui;

/**
 * The server deleted the picked messages (already gone from the list and the device); if it
 * could not, says so, as for one message.
 */
class DeleteMessagesCallback extends DeleteMessageCallback {

    DeleteMessagesCallback(ChatActivity activity) {
        super(activity, null);
    }
}
