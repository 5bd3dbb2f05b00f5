package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the public account behind an open id, in the company eid, with the open token. */
public class OpenIdInfoRequest extends Request {

    public String token;
    public String eid;
    public String openId;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", token).p("eid", eid).p("openId", openId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openapi/openid/info");
    }
}
