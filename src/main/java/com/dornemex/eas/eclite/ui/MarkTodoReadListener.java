package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.message.MarkTodoReadResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.emp.shell.config.ShellSettings;

/**
 * Told how marking a to-do message done went: the message is kept with its new status, the list
 * and the unread counts show the server's; a failure shows the server's message.
 */
class MarkTodoReadListener implements ResponseCallback<MarkTodoReadResponse> {

    private final ChatMsgTodoActivity activity;

    MarkTodoReadListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MarkTodoReadResponse response) {
        ChatMessage msg = activity.msgAdapter.findMessage(response.msgId);
        if (msg != null) {
            msg.todoStatus = response.todoStatus;
            TodoMsgStatusCacheItem.insertOrUpdate(activity.groupId, msg, true);
        }
        ShellSettings.getInstance().setUndoUnreadCount(response.undoCount);
        ShellSettings.getInstance().setNotifyUnreadCount(response.notifyUnreadCount);
        LoadSourceTask.showCached(activity);
    }

    @Override
    public void onError(MarkTodoReadResponse response) {
        ToastUtils.show(activity, response.getError());
    }
}
