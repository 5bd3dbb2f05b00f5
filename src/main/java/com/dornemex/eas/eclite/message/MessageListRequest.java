package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;

/**
 * A page of a group's messages from the message msgId on, in the direction ("new" for later,
 * else earlier), of the to-do status when one is given (else the chat's own messages), whose text holds the keyword.
 */
public class MessageListRequest extends TodoMessageListRequest {

    private String direction;
    private String lastUpdateTime;

    public MessageListRequest() {
    }

    /** A chat's page as the chat screen's loader asks for it; lastUpdateTime brings the messages that went since then. */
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
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("userId", userId)
                .p("count", count).p("keyword", keyword).p("msgId", msgId).p("direction", direction)
                .p("todoStatus", todoStatus).p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "message/list");
    }
}
