package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Deletes the to-do message of the group (of the public account publicId, if any). */
public class DeleteTodoMsgRequest extends Request {

    private String groupId;
    private String msgId;
    private String publicId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("msgId", msgId)
                .p("publicId", publicId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "todo/delete");
    }
}
