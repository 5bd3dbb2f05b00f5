/*
 * Sends the company id from setEid, together with the signed-in token read when getParams runs, to
 * the openaccess/company/admins action.
 */
package com.dornemex.emp.net.message.response;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the open ids of the company's admins. */
public class AdminQueryRequest extends Request {

    /**
     * Null until setEid runs.
     */
    private String eid;

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", eid).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/company/admins");
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
