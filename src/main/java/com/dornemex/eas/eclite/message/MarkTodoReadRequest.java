package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Marks the to-do message of the group read and done. */
public class MarkTodoReadRequest extends Request {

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
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("msgId", msgId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "todo/read");
    }
}
