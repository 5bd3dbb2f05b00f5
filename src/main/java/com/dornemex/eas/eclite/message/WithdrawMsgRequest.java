/*
 * Builds the group/message/withdraw call from the chat's group id, the message id and the shared
 * open token.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Takes back a message this user sent: it goes from the chat for everyone.
 */
public class WithdrawMsgRequest extends Request {

    /**
     * Both ids are set through the setters before the parameters are built; the open token is read
     * from HttpSettings at that moment.
     */
    private String groupId;
    private String msgId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/message/withdraw");
    }
}
