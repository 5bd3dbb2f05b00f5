/*
 * run first makes sure the target message is in the local store, fetching older history when it
 * isn't. It then reads ever larger pages from the store until the message turns up or the store
 * runs out. success shows that page and scrolls to the message. The messages and position fields
 * carry run's result to success, and failure only dismisses the loading dialog.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.LoadingDialog;

import java.util.List;

/**
 * Opens the chat at a message: older pages are fetched until the message is kept on the device
 * (or the history ends), then the messages from it to the newest are listed with it at the top.
 */
class LoadMessageByIdTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final String msgId;
    private List<ChatMessage> messages;
    /**
     * Stays -1 when run never finds the message, and success then skips the scroll.
     */
    private int position = -1;

    LoadMessageByIdTask(ChatActivity activity, String msgId) {
        this.activity = activity;
        this.msgId = msgId;
    }

    @Override
    public void run(Object input) throws AbsException {
        activity.historyEnd = false;
        if (MsgCacheItem.loadMsg(activity.groupId, msgId) == null) {
            ChatMessage earliest = MsgCacheItem.queryEarlyestMsgItemByGroupId(activity.groupId);
            // Older history is fetched back from the earliest stored message, or with null when
            // the group has none stored.
            activity.loadHistory(msgId, activity.userId, earliest == null ? null : earliest.msgId, "old");
        } else {
            activity.msgFound = true;
        }
        // Sizes go 40, 80, 160 because the size doubles before each read. The loop stops when the
        // message is found or a read returns fewer rows than asked; 55 rows for a request of 80
        // means the store is exhausted.
        int page = 20;
        do {
            page *= 2;
            messages = Cache.loadMsgFromCache(activity.groupId, "0," + page);
            position = indexOf(messages);
        } while (position < 0 && messages.size() >= page);
    }

    private int indexOf(List<ChatMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            if (msgId.equals(list.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void success(Object input) {
        LoadingDialog.getInstance().dismiss();
        activity.autoScroll = false;
        activity.firstLoad = false;
        activity.messageAdapter.reset(messages);
        if (position >= 0) {
            // Header views come before adapter rows in ListView positions, so their count is
            // added; with one header, position 3 selects list row 4.
            activity.messageListView.setSelection(position + activity.messageListView.getHeaderViewsCount());
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        LoadingDialog.getInstance().dismiss();
    }
}
