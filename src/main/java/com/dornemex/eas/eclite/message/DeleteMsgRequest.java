package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Deletes messages of a chat (ids joined with commas) for this user only; publicId names the
 * public account when the chat is one.
 */
public class DeleteMsgRequest extends Request {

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
        return Pair.p("groupId", groupId).p("msgId", msgId).p("publicId", publicId)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/message/delete");
    }
}
