package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.WithdrawMsgResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.client.R;

/**
 * The server withdrew the message: its row says so (a notice, msgType 0), on the device too.
 * Otherwise the server's reason is shown.
 */
class WithdrawMessageCallback implements ResponseCallback<WithdrawMsgResponse> {

    private final ChatActivity activity;
    private final ChatMessage message;

    WithdrawMessageCallback(ChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(WithdrawMsgResponse response) {
        // The list may hold a newer copy of the message by now (reloaded from the store): both change.
        ChatMessage shown = activity.messageAdapter.findMessage(message.msgId);
        for (ChatMessage m : new ChatMessage[]{message, shown}) {
            if (m != null) {
                m.msgType = 0;
                m.content = activity.getString(R.string.chat_withdrawn);
                m.paramJson = null;
            }
        }
        if (activity.groupId != null && !activity.groupId.isEmpty()) {
            Cache.saveMessage(activity.groupId, message);
        }
        activity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(WithdrawMsgResponse response) {
        ToastHelper.show(activity, response.getError() != null ? response.getError()
                : activity.getString(R.string.chat_withdraw_fail));
    }
}
