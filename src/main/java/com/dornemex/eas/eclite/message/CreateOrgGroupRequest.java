/*
 * Asks the server to create a new group chat for a department. The constructor fixes the
 * department's name and id, and getParams sends them with the current openToken. Unlike
 * CreateDeptGroupRequest, no group id is sent.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Creates a new group chat for a department (orgId, named orgName), with its members.
 */
public class CreateOrgGroupRequest extends Request {

    private final String orgName;
    private final String orgId;

    public CreateOrgGroupRequest(String orgName, String orgId) {
        this.orgName = orgName;
        this.orgId = orgId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("orgName", orgName).p("orgId", orgId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/dept/create");
    }
}
