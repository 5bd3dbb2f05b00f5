package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the portal record of one app: its name, address and type. */
public class PortalRequest extends Request {

    private String appId;

    @Override
    public Pair[] getParams() {
        return Pair.p("appId", appId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/portal/app");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
