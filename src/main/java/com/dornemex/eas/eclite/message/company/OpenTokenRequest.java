package com.dornemex.eas.eclite.message.company;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for the companies of the account that the open token belongs to.
 */
public class OpenTokenRequest extends Request {

    private String openToken;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "company/list");
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }
}
