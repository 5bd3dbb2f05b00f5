/*
 * Passes group updates from the company sync to the chat screen that is open now, but only while
 * the listener manager is enabled and the update is for that chat's group; the chat applies it on
 * its UI thread.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.service.CompanySyncListener;

/** The open chat's group changed (name, members, settings): the chat takes it. */
class GroupChangeListener implements CompanySyncListener {

    private final ChatActivity.ListenerManager manager;

    GroupChangeListener(ChatActivity.ListenerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGroupChanged(final GroupInfo group) {
        final ChatActivity chat = ChatActivity.getCurrentInstance();
        if (manager.enabled.get() && chat != null && group != null && group.groupId.equals(chat.groupId)) {
            chat.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is checked again when the runnable runs, so the group is not set once
                    // uiHandler is null.
                    if (chat.uiHandler != null) {
                        chat.setGroup(group);
                    }
                }
            });
        }
    }
}
