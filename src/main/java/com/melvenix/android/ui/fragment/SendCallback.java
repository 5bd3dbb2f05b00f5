/*
 * Settles a sent message's state from the post's answer. Success and error both first drop the
 * message from the activity's pending sends, then either mark it sent (2) with the server's id or
 * mark it failed (3) through failed(). Either way the row is saved by local id, the thread's last
 * message is updated and the list adapter is told.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.network.PostRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * The answer to a sent message: sent (2) with the server's id, the thread's last message, and a
 * broadcast to the list; or failed (3) with the server's error shown.
 */
class SendCallback implements RequestCallback<PostRequest> {

    private final SessionFragmentActivity activity;
    private final SessionMessage session;

    SendCallback(SessionFragmentActivity activity, SessionMessage session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onSuccess(PostRequest request) {
        // Removing through the values view drops the entry that maps to this message, so it leaves
        // the pending map whether the send worked or not.
        activity.pendingSends.values().remove(session);
        if (!request.isSuccess()) {
            ToastUtils.show(activity, request.getError());
            failed();
            return;
        }
        try {
            DirectMessage message;
            // Group threads have the answer parsed by the activity; other threads build a direct
            // message from the data.
            if (SessionFragmentActivity.isGroupId(activity.threadId)) {
                message = activity.applyCreatedMessage(request.getData());
            } else {
                message = DirectMessage.constructDirectMessages(request.getData());
            }
            // The local id ties the server's message to the row saved before sending, which
            // updateByLocalId finds.
            message.temp_local_id = session.mId;
            session.mServiceID = message.id;
            session.mMsgState = 2;
            message.sendDataProcessType = 2;
            activity.messageDao.updateByLocalId(message);
            activity.updateThreadMessage(activity.threadDao, message, 2, true);
            activity.broadcastSendResult(message);
        } catch (Exception e) {
            failed();
        }
        activity.messageList.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.pendingSends.values().remove(session);
        failed();
    }

    /**
     * Builds the stored message from the session, since there is no usable answer, so both the row
     * and the thread show state 3.
     */
    private void failed() {
        session.mMsgState = 3;
        DirectMessage message = activity.toDirectMessage(session);
        activity.messageDao.updateByLocalId(message);
        activity.updateThreadMessage(activity.threadDao, message, 3, true);
        activity.messageList.adapter.notifyDataSetChanged();
    }
}
