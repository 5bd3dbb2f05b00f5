/*
 * Handles the reply to deleting a to-do message. On success it shows the no-task layout when the
 * message adapter is empty and hides it otherwise; on error it toasts the server's error.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.DeleteTodoMsgResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;

/** Told how deleting a to-do message on the server went: a failure shows the server's message. */
class DeleteTodoMsgListener implements ResponseCallback<DeleteTodoMsgResponse> {

    private final ChatMsgTodoActivity activity;
    private final ChatMessage msg;

    DeleteTodoMsgListener(ChatMsgTodoActivity activity, ChatMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onSuccess(DeleteTodoMsgResponse response) {
        // The adapter count is read as it stands, so the message must already be gone from the
        // adapter for an emptied list to show the layout.
        activity.noTaskLayout.setVisibility(activity.msgAdapter.getCount() == 0
                ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onError(DeleteTodoMsgResponse response) {
        ToastUtils.show(activity, response.getError());
    }
}
