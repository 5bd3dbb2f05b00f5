package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.MessageAttach;

/**
 * An app (or public account) tapped in the to-do list's filter panel: the list shows only that
 * app's messages, and the panel closes.
 */
class PubAppClickListener implements View.OnClickListener {

    private final ChatMsgTodoActivity.TodoPubAdapter adapter;
    private final MessageAttach app;

    PubAppClickListener(ChatMsgTodoActivity.TodoPubAdapter adapter, MessageAttach app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        ChatMsgTodoActivity activity = (ChatMsgTodoActivity) v.getContext();
        activity.currentTag = app.title;
        adapter.notifyDataSetChanged();
        activity.onFilterClick();
        activity.msgAdapter.setMessages(activity.loadMsgsByFilter(null));
        activity.noTaskLayout.setVisibility(activity.msgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        activity.refreshBadges();
    }
}
