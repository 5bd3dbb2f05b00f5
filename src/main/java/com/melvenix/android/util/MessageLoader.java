package com.melvenix.android.util;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.DeletedMsgResponse;
import com.dornemex.eas.eclite.message.MessageListRequest;
import com.dornemex.eas.eclite.message.MessageListResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.event.MessageDeleteEvent;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a chat's messages from the server into the local store (MsgCacheItem), a page at a
 * time, and takes out those that went since the chat's last update. It runs off the main thread.
 */
public class MessageLoader {

    private volatile boolean end;
    private volatile int loadedCount;

    /**
     * Loads up to count messages older ("old") or newer ("new") than the message anchorId (the
     * newest ones without it) of the chat, with the messages that went since lastUpdateTime: those
     * leave the store and the chats hear of it (MessageDeleteEvent); the server's update time is
     * kept for the group. fromUserId is the anchor's sender, position where the page goes in the
     * list ("front" for older ones); userId and publicId name a chat that has no groupId yet,
     * which has nothing to load. Answers the page, oldest first; none when the server can't be
     * reached or refuses.
     */
    public List<ChatMessage> loadMessages(String groupId, String fromUserId, String anchorId, String direction,
                                          int count, String lastUpdateTime, GroupInfo group, String position,
                                          String userId, String publicId) {
        List<ChatMessage> page = new ArrayList<>();
        if (groupId == null || groupId.isEmpty()) {
            end = true;
            return page;
        }
        MessageListResponse response = new MessageListResponse();
        try {
            HttpSettings.send(new MessageListRequest(groupId, anchorId, direction, count, lastUpdateTime), response);
        } catch (AbsException e) {
            return page;
        }
        if (!response.isSuccess()) {
            return page;
        }
        for (ChatMessage m : response.getMessages()) {
            m.groupId = groupId;
            MsgCacheItem.insertOrUpdate(groupId, m);
            page.add(m);
        }
        List<DeletedMsgResponse.Item> deleted = response.getItems();
        if (!deleted.isEmpty()) {
            for (DeletedMsgResponse.Item item : deleted) {
                ChatMessage gone = new ChatMessage();
                gone.msgId = item.getMsgId();
                MsgCacheItem.delete("", gone);
            }
            EventBus.post(new MessageDeleteEvent(deleted));
        }
        if (response.getUpdateTime() != null) {
            Cache.setUpdateLastUpdateTime(groupId, response.getUpdateTime());
        }
        if (!"new".equals(direction)) {
            end = !response.hasMore();
        }
        loadedCount += page.size();
        return page;
    }

    /** Whether the last load of older messages reached the chat's first message. */
    public boolean isEnd() {
        return end;
    }

    /** How many messages this loader brought since the count was last set. */
    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }
}
