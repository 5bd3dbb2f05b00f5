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
        message.msgType = 0;
        message.content = activity.getString(R.string.chat_withdrawn);
        message.paramJson = null;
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
