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
        done();
        if (!request.isSuccess() || request.getData() == null) {
            return;
        }
        JSONArray list = request.getData().optJSONArray("list");
        List<DirectMessage> messages = new ArrayList<DirectMessage>();
        for (int i = 0; list != null && i < list.length(); i++) {
            messages.add(DirectMessage.fromJson(list.optJSONObject(i)));
        }
        activity.removeDuplicateMessages(messages);
        if (messages.isEmpty()) {
            return;
        }
        activity.messageDao.insertAll(messages);
        activity.addSessionMessages(messages, true, true);
        activity.messageList.adapter.notifyDataSetChanged();
        activity.messageList.scrollToBottom(true);
    }

    @Override
    public void onError(Exception e) {
        done();
    }

    private void done() {
        activity.messageList.setLoadingNew(false);
        activity.messageList.stopLoading();
        activity.findViewById(R.id.session_fagact_lv_loadingnew).setVisibility(View.GONE);
    }
}
