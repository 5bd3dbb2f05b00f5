/*
 * Both sides are compared in lower case, so the match ignores case, and messages without text are
 * skipped. The result is published on the main thread, where the list, adapter and footer are
 * updated together.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/** Finds the chat's messages kept on the device whose text holds the keyword, newest first. */
class InputSearchSuccessCallback implements Runnable {

    private final SearchConversationInputActivity activity;

    InputSearchSuccessCallback(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getKeyWord must not return null here, since its result is lowercased at once. A keyword
        // "Hello" matches "say hello there".
        String key = activity.getKeyWord().toLowerCase();
        final List<ChatMessage> found = new ArrayList<ChatMessage>();
        List<ChatMessage> all = MsgCacheItem.loadMsgs(activity.groupId, "");
        for (int i = all.size() - 1; i >= 0; i--) {
            String content = all.get(i).content;
            if (content != null && content.toLowerCase().contains(key)) {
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
