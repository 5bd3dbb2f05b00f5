/*
 * Asks the server to make people managers of a group. Callers set groupId and add ids to personIds
 * before sending, and getParams sends all the ids as one JSON array string.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the people managers of the group.
 */
public class AddGroupManagersRequest extends Request {

    public String groupId;
    public final List<String> personIds = new ArrayList<>();

    @Override
    public Pair[] getParams() {
        // For example, ids "a" and "b" are sent as personIds=["a","b"], together with the
        // openToken current at that moment.
        return Pair.p("groupId", groupId).p("personIds", new JSONArray(personIds).toString())
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/manager/add");
    }
}
