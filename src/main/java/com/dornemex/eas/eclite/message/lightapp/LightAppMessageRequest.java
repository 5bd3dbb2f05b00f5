/*
 * Builds the lightapp/message call from five values set one by one: session id, app id, open
 * token, org id and receiver id.
 */
package com.dornemex.eas.eclite.message.lightapp;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server for the light app a message's link opens (the app's id, for the receiver).
 */
public class LightAppMessageRequest extends Request {

    private String sessionId;
    private String appId;
    /**
     * Supplied by the caller through setOpenToken, not read from HttpSettings.openToken.
     */
    private String openToken;
    private String orgId;
    private String receiverId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public Pair[] getParams() {
        // Each field is read as it stands when the parameters are built, so every setter must run
        // before this; an unset field is passed to Pair as null.
        return Pair.p("sessionId", sessionId).p("appId", appId).p("openToken", openToken).p("orgId", orgId)
                .p("receiverId", receiverId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "lightapp/message");
    }
}
