/*
 * Asks org/info about one department: the id is fixed at construction, and getParams adds the open
 * token read when it runs.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A department's group chat, if it has one.
 */
public class OrgInfoRequest extends Request {

    /**
     * Final, so one request object names one department.
     */
    private final String orgId;

    public OrgInfoRequest(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("orgId", orgId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "org/info");
    }
}
