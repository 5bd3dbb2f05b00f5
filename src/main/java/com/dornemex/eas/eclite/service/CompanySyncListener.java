package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * Told by GroupEventManager what its sync found: the account's companies, a chat's messages or
 * the chat itself changed, or a sent message's state changed. Each listener takes the events it
 * needs.
 */
public interface CompanySyncListener {

    /** The account's list of companies (work circles) changed on the server. */
    default void onCompanyListChanged() {
    }

    /** Newer messages of the chat are in the local store (MsgCacheItem). */
    default void onMessagesChanged(String groupId) {
    }

    /** The chat (its name, members or settings) changed and is stored again. */
    default void onGroupChanged(GroupInfo group) {
    }

    /** A message this user sent changed state, as ChatMessage.status numbers it (1 sent, 2 failed). */
    default void onSendStateChanged(String msgId, int state) {
    }
}
