package com.dornemex.eas.eclite.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.client.R;

import java.util.Arrays;
import java.util.List;

/**
 * The chat's listener of its list. The list shows its oldest message: the next older page is
 * listed above, from the device, or from the server when the device has no more, until the
 * server's history ends. A tapped message is picked while messages are picked for forwarding or
 * deleting, else sent again (one that failed), played (a voice message) or shown in the gallery
 * with the chat's other pictures (a picture); a held one offers copy, reply, forward (picking
 * starts with it), delete and, for one's own, withdraw.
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

    @Override
    public void onMessageClick(ChatMessage message) {
        if (activity.messageAdapter.isSelectMode()) {
            activity.showForwardBar(activity.forwardMode, activity.messageAdapter.toggleSelected(message));
        } else if (message.direction == 1 && message.status == 2) {
            activity.resendMessage(message);
        } else if (message.msgType == 3) {
            activity.messageAdapter.playVoice(message);
        } else {
            activity.showImageGallery(message.msgId);
        }
    }

    @Override
    public void onMessageLongClick(final ChatMessage message) {
        String[] all = activity.getResources().getStringArray(R.array.chat_message_menu);
        // Only one's own messages may be withdrawn, the last item.
        String[] items = message.direction == 1 ? all : Arrays.copyOf(all, all.length - 1);
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        activity.copyMessageText(message.content);
                        break;
                    case 1:
                        activity.replyMessage(message);
                        break;
                    case 2:
                        activity.messageAdapter.enterSelectMode(message);
                        activity.showForwardBar(1, 1);
                        break;
                    case 3:
                        activity.deleteMessage(message);
                        break;
                    default:
                        activity.withdrawMessage(message);
                        break;
                }
            }
        }).show();
    }
}
