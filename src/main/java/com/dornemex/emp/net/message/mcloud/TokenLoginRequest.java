package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Signs in with an open token the server gave out: again as the same account, or as one of its
 * team accounts; into the given company when one is chosen. LoginResponse reads the answer.
 */
public class TokenLoginRequest extends Request {

    private String openToken;
    private String eid;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", openToken).p("eid", eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "login/token");
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
