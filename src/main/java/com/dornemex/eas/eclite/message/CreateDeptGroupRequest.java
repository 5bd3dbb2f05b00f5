/*
 * Binds an existing group chat to a department. The constructor fixes the department's name and id
 * and the group's id. getParams sends all three with the openToken read when the pairs are built.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Makes an existing group chat the group of a department (orgId, named orgName).
 */
public class CreateDeptGroupRequest extends Request {

    private final String orgName;
    private final String orgId;
    private final String groupId;

    /**
     * All three values are final, so each request object binds exactly one group to one
     * department.
     */
    public CreateDeptGroupRequest(String orgName, String orgId, String groupId) {
        this.orgName = orgName;
        this.orgId = orgId;
        this.groupId = groupId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("orgName", orgName).p("orgId", orgId)
                .p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/dept/bind");
    }
}
