/*
 * Handles the answer to a session's message history request. Both outcomes first end the loading
 * indicators. On success, the answer's list becomes DirectMessage objects, which go through the
 * activity's removeDuplicateMessages. Whatever remains is inserted into the message store, added
 * to the session, drawn, and the list scrolls to the bottom.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.client.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's messages of the session (newest first): the ones not shown yet are stored and
 * added after the newest shown.
 */
class HistoryCallback implements RequestCallback<NetworkRequest> {

    final SessionFragmentActivity activity;
    private final boolean fromServer;

    HistoryCallback(SessionFragmentActivity activity, boolean fromServer) {
        this.activity = activity;
        this.fromServer = fromServer;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        // Called before any early return, so an empty or refused answer still hides the spinners.
        done();
        List<DirectMessage> messages = messagesOf(request);
        activity.removeDuplicateMessages(messages);
        // Nothing is stored or redrawn when no message remains after filtering.
        if (messages.isEmpty()) {
            return;
        }
        activity.messageDao.insertAll(messages);
        activity.addSessionMessages(messages, true, true);
        activity.messageList.adapter.notifyDataSetChanged();
        activity.messageList.scrollToBottom(true);
    }

    /** The messages of the server's answer, as it sent them; none when it refused. */
    static List<DirectMessage> messagesOf(NetworkRequest request) {
        // A refused answer or missing data gives a null list, so the loop adds nothing; the method
        // returns an empty list, never null.
        JSONArray list = request.isSuccess() && request.getData() != null ? request.getData().optJSONArray("list") : null;
        List<DirectMessage> messages = new ArrayList<DirectMessage>();
        for (int i = 0; list != null && i < list.length(); i++) {
            messages.add(DirectMessage.fromJson(list.optJSONObject(i)));
        }
        return messages;
    }

    @Override
    public void onError(Exception e) {
        done();
    }

    /**
     * Shared by both outcomes: ends the list's loading-new state, stops its loading and hides the
     * loading-new view.
     */
    private void done() {
        activity.messageList.setLoadingNew(false);
        activity.messageList.stopLoading();
        activity.findViewById(R.id.session_fagact_lv_loadingnew).setVisibility(View.GONE);
    }
}
