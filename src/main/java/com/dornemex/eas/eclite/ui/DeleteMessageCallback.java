package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.DeleteMsgResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.client.R;

/**
 * The server deleted the message (already gone from the list and the device); if it could not,
 * says so.
 */
class DeleteMessageCallback implements ResponseCallback<DeleteMsgResponse> {

    private final ChatActivity activity;
    /** The message deleted, or null for several. */
    final ChatMessage message;

    DeleteMessageCallback(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(DeleteMsgResponse response) {
    }

    @Override
    public void onError(DeleteMsgResponse response) {
        ToastHelper.show(activity, response.getError() != null ? response.getError()
                : activity.getString(R.string.chat_delete_fail));
    }
}
