package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.melvenix.android.event.NewTodoMsgEvent;
import com.melvenix.android.util.EventBus;

/**
 * Told by the group sync that the open to-do group itself changed and is stored again: while the
 * to-do list listens, it loads its tab again (NewTodoMsgEvent).
 */
class SessionSyncListener implements CompanySyncListener {

    private final ChatMsgTodoActivity.TodoServiceListeners listeners;

    SessionSyncListener(ChatMsgTodoActivity.TodoServiceListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onGroupChanged(GroupInfo group) {
        if (listeners.running.get() && group != null && group.groupId != null
                && group.groupId.equals(GroupEventManager.getGroupId())) {
            EventBus.post(new NewTodoMsgEvent());
        }
    }
}
