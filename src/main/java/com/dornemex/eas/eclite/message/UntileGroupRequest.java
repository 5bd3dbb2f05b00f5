/*
 * Builds the group/dept/untie call from the department id, the group id and the group name, with
 * the shared open token.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Unties a department's group from its department: it stays as a plain group.
 */
public class UntileGroupRequest extends Request {

    private final String orgId;
    private final String groupId;
    private final String groupName;

    /**
     * All three values are fixed here and the fields are final, so one request object always sends
     * the same untie.
     */
    public UntileGroupRequest(String orgId, String groupId, String groupName) {
        this.orgId = orgId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("orgId", orgId).p("groupId", groupId).p("groupName", groupName)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/dept/untie");
    }
}
