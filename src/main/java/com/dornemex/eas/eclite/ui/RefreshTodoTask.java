package com.dornemex.eas.eclite.ui;

/**
 * Brings the to-do list's tab up to date from the network, then shows it (LoadSourceTask); from
 * the cache, the to-do tab asks for all its messages again.
 */
class RefreshTodoTask extends LoadSourceTask {

    RefreshTodoTask(ChatMsgTodoActivity activity, boolean loadFromCache) {
        super(activity, ChatMsgTodoActivity.LoadSource.NETWORK, loadFromCache);
    }
}
