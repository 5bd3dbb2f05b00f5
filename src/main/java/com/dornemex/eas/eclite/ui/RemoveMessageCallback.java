package com.dornemex.eas.eclite.ui;

/**
 * The server took the reported message (already gone from the list); if it could not, says so,
 * as for a deleted message.
 */
class RemoveMessageCallback extends DeleteMessageCallback {

    RemoveMessageCallback(ChatActivity activity) {
        super(activity, null);
    }
}
