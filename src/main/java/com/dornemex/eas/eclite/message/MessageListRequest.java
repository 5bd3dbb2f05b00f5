package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of a chat's messages: the newest, or those older ("old") or newer ("new") than the
 * message msgId; with lastUpdateTime, the messages that went since then come too.
 */
public class MessageListRequest extends Request {

    private final String groupId;
    private final String msgId;
    private final String direction;
    private final int count;
    private final String lastUpdateTime;

    public MessageListRequest(String groupId, String msgId, String direction, int count, String lastUpdateTime) {
        this.groupId = groupId;
        this.msgId = msgId;
        this.direction = direction;
        this.count = count;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("direction", direction).p("count", count)
                .p("lastUpdateTime", lastUpdateTime).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/message/list");
    }
}
