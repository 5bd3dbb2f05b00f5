package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sends a message to its chat (groupId), or to a person (toUserId) whose one-to-one chat the
 * server finds or makes; the message keeps the id the app gave it.
 */
public class SendMessageRequest extends Request {

    private final SendMessageItem item;

    public SendMessageRequest(SendMessageItem item) {
        this.item = item;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", item.groupId).p("toUserId", item.toUserId).p("publicId", item.publicId)
                .p("msgId", item.msgId).p("msgType", item.msgType).p("content", item.content)
                .p("param", item.param).p("msgLen", item.msgLen).p("replyMsgId", item.replyMsgId)
                .p("notifyType", item.notifyType).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/message/send");
    }
}
