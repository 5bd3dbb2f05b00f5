package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The changes of a group's members since the member list the app has (its score): who joined and
 * who left.
 */
public class GroupPersonsRequest extends Request {

    private final String groupId;
    private final String usersUpdateScore;

    public GroupPersonsRequest(String groupId, String usersUpdateScore) {
        this.groupId = groupId;
        this.usersUpdateScore = usersUpdateScore;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("score", usersUpdateScore).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/persons");
    }
}
