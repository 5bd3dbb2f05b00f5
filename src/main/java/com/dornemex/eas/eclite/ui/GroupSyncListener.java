package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.melvenix.android.event.NewTodoMsgEvent;
import com.melvenix.android.util.EventBus;

/**
 * Told by the group sync that the open to-do group has newer messages: while the to-do list
 * listens, it hears of a new to-do message (NewTodoMsgEvent) and loads its tab again.
 */
class GroupSyncListener implements CompanySyncListener {

    private final ChatMsgTodoActivity.TodoServiceListeners listeners;

    GroupSyncListener(ChatMsgTodoActivity.TodoServiceListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onMessagesChanged(String groupId) {
        if (listeners.running.get() && groupId != null && groupId.equals(GroupEventManager.getGroupId())) {
            listeners.hasLoaded.set(true);
            EventBus.post(new NewTodoMsgEvent());
        }
    }
}
