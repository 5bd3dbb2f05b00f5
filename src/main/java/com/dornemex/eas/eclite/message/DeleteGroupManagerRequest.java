/*
 * Removes one person's manager role in a group. The constructor fixes the group and person ids.
 * getParams sends both with the openToken, read when the pairs are built rather than when the
 * object is made.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Takes the person's manager role in the group away.
 */
public class DeleteGroupManagerRequest extends Request {

    private final String groupId;
    private final String personId;

    public DeleteGroupManagerRequest(String groupId, String personId) {
        this.groupId = groupId;
        this.personId = personId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("personId", personId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/manager/delete");
    }
}
