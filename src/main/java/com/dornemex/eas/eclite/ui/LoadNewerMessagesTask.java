package com.dornemex.eas.eclite.ui;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.List;

/**
 * Fetches the chat's messages newer than those kept on the device from the server into the
 * device's store, then lists the newest page kept (at least as many as are shown), read once the
 * fetch is done so that messages sent meanwhile are in it.
 */
class LoadNewerMessagesTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;

    LoadNewerMessagesTask(ChatActivity activity) {
        this.activity = activity;
    }

    /** The server's newer messages into the store. */
    static void fetchNewer(ChatActivity activity) {
        activity.loadingNewer = true;
        activity.messageLoader.loadMessages(activity.groupId, activity.userId, null, "new", 20,
                activity.lastUpdateTime, activity.group, "front", null, null);
        if (!TextUtils.isEmpty(activity.groupId)) {
            activity.lastUpdateTime = Cache.getUpdateLastUpdateTime(activity.groupId);
        }
    }

    /** The newest page of the chat kept on the device, at least as long as the list; null for none. */
    static List<ChatMessage> newestPage(ChatActivity activity) {
        if (TextUtils.isEmpty(activity.groupId)) {
            return null;
        }
        int shown = Math.max(activity.messageAdapter.getCount(), 20);
        return Cache.loadMsgFromCache(activity.groupId, "0," + shown);
    }

    @Override
    public void run(Object input) throws AbsException {
        fetchNewer(activity);
    }

    @Override
    public void success(Object input) {
        activity.loadingNewer = false;
        activity.mTitleBar.stopLoading();
        List<ChatMessage> messages = newestPage(activity);
        if (messages != null) {
            activity.showCachedMessages(messages);
            activity.showUnreadBadge(activity.unreadCount);
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.loadingNewer = false;
        activity.mTitleBar.stopLoading();
    }
}
