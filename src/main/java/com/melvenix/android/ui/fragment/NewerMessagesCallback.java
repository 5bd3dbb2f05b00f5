/*
 * Handles the reply to the newer-threads request. The refresh spinner stops in every case. If the
 * fragment is still attached, a successful reply is saved into the thread DAO and its unread
 * summary is applied. Errors go through MessageFragment.handleWeiboError or become a toast. The
 * static applyUnread stores counts and the latest inbox and group previews in the app settings,
 * then posts a CommunityEvent.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import org.json.JSONObject;

/**
 * Keeps the threads changed since the list's newest one, and the unread summary the server
 * sent with them (private messages, inbox, groups), which the list's summary entries show.
 */
class NewerMessagesCallback implements RequestCallback<NetworkRequest> {

    private final MessageFragment fragment;

    NewerMessagesCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /** Takes the server's unread summary into the settings and tells the lists. */
    static void applyUnread(JSONObject data) {
        // A null payload, or one without an unread object, leaves the settings untouched and posts
        // no event.
        JSONObject unread = data == null ? null : data.optJSONObject("unread");
        if (unread == null) {
            return;
        }
        AppSettings settings = AppConfig2.getSettings();
        // optLong gives 0 for a missing key, so an absent count is stored as zero rather than
        // kept.
        settings.setDm(unread.optLong("dm"));
        settings.setInbox_count(unread.optLong("inbox"));
        JSONObject inbox = unread.optJSONObject("latestInbox");
        // Each preview is updated only when its object is present; otherwise the previous content
        // and date stay.
        if (inbox != null) {
            settings.setLatestInboxMsgContent(inbox.optString("content"));
            settings.setLatestInboxMsgDate(inbox.optLong("date"));
        }
        JSONObject group = unread.optJSONObject("latestGroup");
        if (group != null) {
            settings.setLatestGroupMsgContent(group.optString("content"));
            settings.setLatestGroupMsgDate(group.optLong("date"));
        }
        EventBus.post(new CommunityEvent(settings));
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        // The spinner stops before the attachment check, so it also stops when the fragment has
        // already detached.
        fragment.listHolder.refreshLayout.setRefreshing(false);
        if (fragment.getActivity() == null) {
            return;
        }
        if (!request.isSuccess()) {
            // A rejected reply is wrapped as a WeiboException with code 0, and the toast shows
            // only when handleWeiboError returns false.
            if (!MessageFragment.handleWeiboError(fragment.getActivity(), new WeiboException(0, request.getError()))) {
                ToastUtils.showToast(fragment.getActivity(), request.getError(), 0);
            }
            return;
        }
        ((ThreadDao) fragment.listHolder.dataSource).saveAnswer(request.getData());
        applyUnread(request.getData());
    }

    @Override
    public void onError(Exception e) {
        fragment.listHolder.refreshLayout.setRefreshing(false);
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.inbox_network_error), 0);
        }
    }
}
