package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for a group as the server has it now, with its members and its voice meeting. */
public class GroupInfoRequest extends Request {

    private String groupId;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/info");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
