package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The group as the server has it, with its members; a new name, when given, renames it first.
 */
public class GroupUpdateRequest extends Request {

    private String groupId;
    private String groupName;

    public GroupUpdateRequest(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("groupName", groupName).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/detail");
    }
}
