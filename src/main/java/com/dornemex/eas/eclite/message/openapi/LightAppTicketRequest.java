/*
 * Extends the base ticket request. setNetworkId and setAppId hand their values to the inherited
 * eid and appid setters. The user's oid, the target user and the open token are kept here and
 * appended after the inherited parameters.
 */
package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.emp.net.message.app.TicketRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A light app's ticket (TicketRequest) for a message's app, with the user (oid) and the person
 * the app is opened about (targetUserId).
 */
public class LightAppTicketRequest extends TicketRequest {

    private String openToken;
    private String oid;
    private String targetUserId;

    public void setNetworkId(String networkId) {
        setEid(networkId);
    }

    public void setAppId(String appId) {
        setAppid(appId);
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public Pair[] getParams() {
        // Copies the parent's pairs into a growable list so the three extra pairs follow them and
        // the parent's pairs stay first.
        List<Pair> params = new ArrayList<>(Arrays.asList(super.getParams()));
        params.addAll(Arrays.asList(Pair.p("oid", oid).p("targetUserId", targetUserId).p("openToken", openToken).get()));
        return params.toArray(new Pair[0]);
    }
}
