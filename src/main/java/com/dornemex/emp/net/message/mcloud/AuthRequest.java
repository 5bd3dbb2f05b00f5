package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server for the signed-in account's mcloud auth, with the app's version so that the
 * server can ask for a newer one; AuthResponse reads the answer.
 */
public class AuthRequest extends Request {

    private String openToken = HttpSettings.openToken;
    private String appClientVersion;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", openToken).p("appClientVersion", appClientVersion).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "auth");
    }

    /** The session's token; the signed-in one (HttpSettings.openToken) unless set. */
    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }
}
