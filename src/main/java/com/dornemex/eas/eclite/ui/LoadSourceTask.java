package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the to-do list's tab: from the network (the server's newer messages into the store) or
 * only from the store (DB); then the list shows the tab's messages kept on the device.
 */
class LoadSourceTask extends ApiRequester.TaskCallback<Object> {

    static final int PAGE_SIZE = 20;

    final ChatMsgTodoActivity activity;
    private final ChatMsgTodoActivity.LoadSource source;
    private final boolean loadFromCache;

    LoadSourceTask(ChatMsgTodoActivity activity, ChatMsgTodoActivity.LoadSource source, boolean loadFromCache) {
        this.activity = activity;
        this.source = source;
        this.loadFromCache = loadFromCache;
    }

    @Override
    public void run(Object input) throws AbsException {
        if (source == ChatMsgTodoActivity.LoadSource.NETWORK) {
            activity.fetchNewestPage(activity.groupId, "", PAGE_SIZE, "back", activity.taskFilter, loadFromCache);
        }
    }

    @Override
    public void success(Object input) {
        showCached(activity);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.showNetworkUnavailable();
        showCached(activity);
    }

    /** Shows the tab's messages kept on the device (of the chosen app, if one is), and the counts. */
    static void showCached(ChatMsgTodoActivity activity) {
        if (activity.inSearch || activity.isFinishing()) {
            return;
        }
        activity.msgAdapter.setMessages(activity.loadMsgsByFilter(null));
        activity.noTaskLayout.setVisibility(activity.msgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        activity.loadMoreFooter.setState(activity.msgAdapter.getCount() < PAGE_SIZE
                ? LoadMoreFooter.State.TheEnd : LoadMoreFooter.State.Idle);
        activity.refreshBadges();
    }
}
