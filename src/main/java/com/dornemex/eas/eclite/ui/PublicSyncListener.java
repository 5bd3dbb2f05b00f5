package com.dornemex.eas.eclite.ui;

/** As GroupSyncListener, for the to-do list of a public account. */
class PublicSyncListener extends GroupSyncListener {

    PublicSyncListener(ChatMsgTodoActivity.TodoServiceListeners listeners) {
        super(listeners);
    }
}
