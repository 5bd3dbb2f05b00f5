/*
 * Dispatches the to-do screen's broadcasts to the activity by action string: closing it, toggling
 * the network banner, redrawing from cached data, refreshing the badges, or deleting one message.
 * Actions that match none of these are ignored.
 */
package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;

/**
 * The app's broadcasts the to-do list hears: the chats closing, the network's state, a to-do
 * message's status or the unread counts changing, and a to-do message to delete ("msgId").
 */
class TodoBroadcastReceiver extends BroadcastReceiver {

    private final ChatMsgTodoActivity activity;

    TodoBroadcastReceiver(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dornemex.xt.chatactivity_close".equals(action)) {
            activity.finish();
        } else if ("com.dornemex.xt.net_state".equals(action)
                || "com.dornemex.network.connect.success".equals(action)) {
            // Both network actions check availability again now rather than reading it from the
            // broadcast, hiding the banner when the network is up.
            activity.networkFailedView.setVisibility(NetworkStateReceiver.isNetworkAvailable() ? View.GONE
                    : View.VISIBLE);
        } else if ("dfine_todomsg_status_changed".equals(action)
                || "todomsg_local_status_change".equals(action)) {
            // Status changes, whether from the server or local, redraw from the cache through
            // LoadSourceTask.showCached.
            LoadSourceTask.showCached(activity);
        } else if ("todomsg_unread_status_note".equals(action)) {
            activity.refreshBadges();
        } else if ("need_todo_delete".equals(action)) {
            // Only a message present in the adapter is deleted; an unknown or missing id does
            // nothing.
            ChatMessage msg = activity.msgAdapter.findMessage(intent.getStringExtra("msgId"));
            if (msg != null) {
                activity.deleteMsg(msg);
            }
        }
    }
}
