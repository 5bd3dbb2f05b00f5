package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.network.NetRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file message's file is uploaded: the server's file id goes in the message's param and the
 * message is sent. If the upload fails, the message's row says it could not be sent, and the
 * server's reason is shown.
 */
class UploadFileCallback implements RequestCallback<NetRequest> {

    final ChatActivity activity;
    final SendMessageItem sMessage;

    UploadFileCallback(ChatActivity activity, SendMessageItem sMessage) {
        this.activity = activity;
        this.sMessage = sMessage;
    }

    @Override
    public void onSuccess(NetRequest request) {
        if (!request.isSuccess()) {
            failed(activity, sMessage, request.getError());
            return;
        }
        putParam(sMessage, "fileId", request.getData().optString("id"));
        activity.messageSender.sendMessage(sMessage);
    }

    @Override
    public void onError(Exception e) {
        failed(activity, sMessage, null);
    }

    static void putParam(SendMessageItem sMessage, String key, Object value) {
        try {
            JSONObject param = sMessage.param == null ? new JSONObject() : new JSONObject(sMessage.param);
            param.put(key, value);
            sMessage.param = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message could not be sent: marked so (status 2) in the list and on the device; the toast
     * tells the server's reason when it gave one.
     */
    static void failed(ChatActivity activity, SendMessageItem sMessage, String reason) {
        MessageSendState.sendingIds.remove(sMessage.msgId);
        ChatMessage message = activity.messageAdapter.findMessage(sMessage.msgId);
        if (message != null) {
            message.status = 2;
            if (activity.groupId != null && !activity.groupId.isEmpty()) {
                Cache.saveMessage(activity.groupId, message);
            }
            activity.refreshList();
        }
        ToastHelper.show(activity, reason == null || reason.isEmpty() ? activity.getString(R.string.chat_send_fail) : reason);
    }
}
