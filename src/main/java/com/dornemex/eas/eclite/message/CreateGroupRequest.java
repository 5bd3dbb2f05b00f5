/*
 * Creates a group chat. addUserId or addParticipant append person ids to a JSON array, and
 * getParams sends that array as text with the openToken. This class itself never adds the
 * signed-in user to the array.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/** Creates a group of the signed-in user and the given people (their person ids). */
public class CreateGroupRequest extends Request {

    private final JSONArray userIds = new JSONArray();

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("userIds", userIds.toString()).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/create");
    }

    public void addUserId(String personId) {
        userIds.put(personId);
    }

    /**
     * Another name for addUserId; both append to the same array.
     */
    public void addParticipant(String personId) {
        addUserId(personId);
    }
}
