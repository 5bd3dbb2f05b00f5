package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.List;

/**
 * The to-do list opened at a message (msgId of a push or link): fetches that message into the
 * store, and once the list shows it, scrolls to it.
 */
class LoadMsgByIdTask extends ApiRequester.TaskCallback<Object> {

    private final ChatMsgTodoActivity activity;
    private final String msgId;

    LoadMsgByIdTask(ChatMsgTodoActivity activity, String msgId) {
        this.activity = activity;
        this.msgId = msgId;
    }

    @Override
    public void run(Object input) throws AbsException {
        List<ChatMessage> found = activity.fetchMessagePage(null, activity.groupId, activity.userId, msgId,
                null, 1, null, activity.filterToTag(activity.taskFilter));
        if (found != null) {
            for (ChatMessage m : found) {
                TodoMsgStatusCacheItem.insertOrUpdate(activity.groupId, m, true);
            }
        }
    }

    @Override
    public void success(Object input) {
        for (int i = 0; i < activity.msgAdapter.getCount(); i++) {
            if (msgId.equals(activity.msgAdapter.getItem(i).msgId)) {
                activity.scrollListLater(i);
            }
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.showNetworkUnavailable();
    }
}
