/*
 * Builds the group/member/delete call from the group id, the chosen user ids and the shared open
 * token.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager takes the members out of the group.
 */
public class RequestShieldMember extends Request {

    private String groupId;
    /**
     * Callers add the ids to this list before the request is sent; getParams encodes it, so ids
     * "u1" and "u2" go as ["u1","u2"].
     */
    public final List<String> userIds = new ArrayList<>();

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("userIds", new JSONArray(userIds).toString())
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/member/delete");
    }
}
