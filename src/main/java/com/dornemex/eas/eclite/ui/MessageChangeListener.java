/*
 * When told a group's stored messages changed, reloads that group from the store into the current
 * chat. It does so only while the manager's flag is on and the group is the one the chat shows.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.service.CompanySyncListener;

/** Newer messages of the open chat are stored: the chat lists them. */
class MessageChangeListener implements CompanySyncListener {

    private final ChatActivity.ListenerManager manager;

    MessageChangeListener(ChatActivity.ListenerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessagesChanged(final String groupId) {
        final ChatActivity chat = ChatActivity.getCurrentInstance();
        if (manager.enabled.get() && chat != null && groupId != null && groupId.equals(chat.groupId)) {
            // Views are touched through runOnUiThread, since Android views must be changed on the
            // main thread.
            chat.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads one more than shown, with at least 20: with 30 shown it reads 31.
                    chat.showCachedMessages(com.dornemex.eas.eclite.cache.Cache.loadMsgFromCache(groupId,
                            "0," + Math.max(chat.messageAdapter.getCount() + 1, 20)));
                }
            });
        }
    }
}
