package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.List;

/**
 * The list shows its oldest message: the next older page is listed above, from the device, or
 * from the server when the device has no more, until the server's history ends.
 */
class AdapterLoadListener implements ChatMessageAdapter.OnLoadListener {

    private final ChatActivity activity;

    AdapterLoadListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        if (activity.loadingMore || !activity.canLoadMore) {
            return;
        }
        activity.loadingMore = true;
        activity.listHeaderView.getLoadingView().setVisibility(View.VISIBLE);
        final int shown = activity.messageAdapter.getCount();
        ApiRequester.runTask(null, new ApiRequester.TaskCallback<Object>() {
            private List<ChatMessage> messages;

            @Override
            public void run(Object input) throws AbsException {
                String limit = "0," + (shown + 20);
                messages = Cache.loadMsgFromCache(activity.groupId, limit);
                if (messages.size() < shown + 20 && !activity.historyEnd) {
                    ChatMessage earliest = MsgCacheItem.queryEarlyestMsgItemByGroupId(activity.groupId);
                    activity.messageLoader.loadMessages(activity.groupId, activity.userId,
                            earliest == null ? null : earliest.msgId, "old", 20, activity.lastUpdateTime,
                            activity.group, "front", null, null);
                    activity.historyEnd = activity.messageLoader.isEnd();
                    messages = Cache.loadMsgFromCache(activity.groupId, limit);
                }
            }

            @Override
            public void success(Object input) {
                done();
                activity.canLoadMore = messages.size() > shown;
                activity.messageAdapter.reset(messages);
                activity.messageListView.setSelection(messages.size() - shown);
            }

            @Override
            public void fail(Object input, AbsException exception) {
                done();
            }
        }, activity);
    }

    private void done() {
        activity.loadingMore = false;
        activity.listHeaderView.getLoadingView().setVisibility(View.GONE);
    }
}
