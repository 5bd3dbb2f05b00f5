package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.request.message.MessageApi;

import java.util.List;

/**
 * Reads up to 20 stored messages older than the anchor session (the holder's obj) and shows
 * them: the latest ones after the newest shown, then asks the server for newer ones; older ones
 * before the oldest shown, and when the device holds none, the server's 20 before it, which are
 * kept on the device.
 */
class FetchMessagesCallback extends ApiRequester.TaskCallback<SessionFragmentActivity.RequestHolder> {

    private final SessionFragmentActivity activity;
    private final SessionFragmentActivity.RequestHolder holder;
    private final boolean latest;
    private List<DirectMessage> messages;

    FetchMessagesCallback(SessionFragmentActivity activity, SessionFragmentActivity.RequestHolder holder,
            boolean latest) {
        this.activity = activity;
        this.holder = holder;
        this.latest = latest;
    }

    @Override
    public void run(SessionFragmentActivity.RequestHolder input) throws AbsException {
        SessionMessage anchor = (SessionMessage) input.obj;
        messages = activity.messageDao.queryBefore(anchor.mCreate, 20, activity.threadId);
        if (!latest && messages.isEmpty()) {
            NetworkRequest request = MessageApi.getOlder(activity.threadId, anchor.mCreate, 20);
            try {
                request.decode(HttpSettings.post(request.getAction(), request.getParams()));
            } catch (Exception e) {
                throw new AbsException(e.getMessage(), e);
            }
            messages = HistoryCallback.messagesOf(request);
            activity.messageDao.insertAll(messages);
        }
        input.loaded = !messages.isEmpty();
    }

    @Override
    public void success(SessionFragmentActivity.RequestHolder input) {
        if (holder.loaded) {
            activity.addSessionMessages(messages, latest, true);
        }
        activity.messageList.stopLoading();
        if (latest) {
            activity.messageList.scrollToBottom(false);
            activity.fetchHistory(true);
        } else if (holder.loaded) {
            activity.messageList.listView.setSelection(messages.size());
        }
    }

    @Override
    public void fail(SessionFragmentActivity.RequestHolder input, AbsException exception) {
        activity.messageList.stopLoading();
    }
}
