/*
 * Deletes one message from the message store in run. In success, it hands the chat's group and the
 * adapter's current last message to ChatActivity, so the chat's last message matches what the list
 * now shows. A failure changes nothing.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/** A reported message leaves the device's store; the chat's last message follows the list. */
class RemoveMessageTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final ChatMessage message;

    RemoveMessageTask(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run(Object input) throws AbsException {
        MsgCacheItem.delete("", message);
    }

    @Override
    public void success(Object input) {
        ChatActivity.access$10200(activity, activity.group, activity.messageAdapter.getLastMessage());
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
