package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Sends a limit that a light app's page sets, for the signed-in user. */
public class LimitRequest extends Request {

    public String limit;

    @Override
    public Pair[] getParams() {
        return Pair.p("limit", limit).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/lightapp/limit");
    }
}
