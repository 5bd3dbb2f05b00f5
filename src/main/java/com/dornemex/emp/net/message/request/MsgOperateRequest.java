package com.dornemex.emp.net.message.request;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Reports a message of a chat as unwanted: the server keeps the report for the company's
 * managers and removes the message for this user.
 */
public class MsgOperateRequest extends Request {

    public String groupId;
    public String msgId;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/message/report");
    }
}
