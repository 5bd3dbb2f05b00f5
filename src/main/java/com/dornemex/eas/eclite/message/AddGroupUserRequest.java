/*
 * Adds people to a group. setGroupId and addUserId fill the request, and each id is appended in
 * call order to a JSON array. getParams sends that array as text with the group id and the current
 * openToken.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/** Adds people (their person ids) to a group. */
public class AddGroupUserRequest extends Request {

    private String groupId;
    private final JSONArray userIds = new JSONArray();

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("userIds", userIds.toString()).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/user/add");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * An id added twice is appended twice, since nothing here removes duplicates.
     */
    public void addUserId(String personId) {
        userIds.put(personId);
    }
}
