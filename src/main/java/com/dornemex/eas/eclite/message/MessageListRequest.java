package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;

/**
 * A page of a chat's messages: the newest, or those older ("old") or newer ("new") than the
 * message msgId; with lastUpdateTime, the messages that went since then come too. With a to-do
 * status (the to-do list's), the to-do messages of that status are asked for, whose text holds the
 * keyword; without a direction, the message msgId alone.
 */
public class MessageListRequest extends TodoMessageListRequest {

    private String direction;
    private String lastUpdateTime;

    public MessageListRequest() {
    }

    public MessageListRequest(String groupId, String msgId, String direction, int count, String lastUpdateTime) {
        this.groupId = groupId;
        this.msgId = msgId;
        this.direction = direction;
        this.count = count;
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("direction", direction).p("count", count)
                .p("lastUpdateTime", lastUpdateTime).p("openToken", HttpSettings.openToken).p("userId", userId)
                .p("keyword", keyword).p("todoStatus", todoStatus).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, todoStatus == null ? "group/message/list" : "todo/message/list");
    }
}
