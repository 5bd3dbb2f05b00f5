/*
 * Views are touched only inside runOnUiThread, so run may be called from a worker thread. There
 * the screen's list is set first, then the adapter gets the same messages, then the footer is
 * refreshed, so the footer sees the new list.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the chat's messages of the screen's types (photos, files, ...) kept on the device,
 * newest first, and shows them.
 */
class ConversationLoadSuccessCallback implements Runnable {

    private final SearchConversationActivity activity;

    ConversationLoadSuccessCallback(SearchConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> types = Arrays.asList(activity.msgTypes);
        final List<ChatMessage> found = new ArrayList<ChatMessage>();
        List<ChatMessage> all = MsgCacheItem.loadMsgs(activity.groupId, "");
        // Walking from the last index down reverses the stored order.
        for (int i = all.size() - 1; i >= 0; i--) {
            // The screen's types are kept as strings, so each numeric type is turned into text
            // first: a msgType of 3 matches an entry "3".
            if (types.contains(String.valueOf(all.get(i).msgType))) {
                found.add(all.get(i));
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.list = found;
                activity.messageAdapter.setMessages(found);
                activity.refreshFooter();
            }
        });
    }
}
