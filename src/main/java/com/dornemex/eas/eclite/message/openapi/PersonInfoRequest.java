/*
 * Asks the user/profile action of type 2 and sends only the open token. The token is read from
 * HttpSettings each time getParams runs, so a token changed after the request is built is still
 * picked up.
 */
package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for the signed-in user's profile and contact entries (PersonInfoResponse).
 */
public class PersonInfoRequest extends Request {

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "user/profile");
    }
}
