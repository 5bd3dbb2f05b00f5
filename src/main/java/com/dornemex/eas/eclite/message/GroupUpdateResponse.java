/*
 * Decodes a group/detail answer: decodeBody builds a GroupInfo only when data carries a groupId,
 * and the package-level parseGroup and parsePerson are shared, parsePerson also reading
 * GroupPersonsResponse's member lists.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group as the server sends it: its name, type, settings, managers, members and voice meeting.
 */
public class GroupUpdateResponse extends Response {

    private GroupInfo group;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Data without a groupId leaves group null, so getGroup must be null-checked.
        if (data != null && data.has("groupId")) {
            group = parseGroup(data);
        }
    }

    public GroupInfo getGroup() {
        return group;
    }

    static GroupInfo parseGroup(JSONObject o) {
        GroupInfo g = new GroupInfo();
        g.groupId = o.optString("groupId");
        g.groupName = o.optString("groupName");
        g.groupType = o.optInt("groupType");
        g.status = o.optInt("status");
        g.managerIds = getString(o, "managerIds");
        // managerList is parsed from the same managerIds string, keeping the two in step.
        g.managerList = GroupInfo.parseManagerIds(g.managerIds);
        g.OrgId = getString(o, "orgId");
        g.notifyType = o.optInt("notifyType");
        g.mCallStatus = o.optInt("mCallStatus");
        g.mCallStartTime = o.optLong("mCallStartTime");
        g.mCallOrganizer = getString(o, "mCallOrganizer");
        g.channelId = getString(o, "channelId");
        JSONArray members = o.optJSONArray("participant");
        for (int i = 0; members != null && i < members.length(); i++) {
            g.paticipant.add(parsePerson(members.optJSONObject(i)));
        }
        // The server's userCount wins; without that key the parsed members count, e.g. four
        // participants give 4.
        g.userCount = o.optInt("userCount", g.paticipant.size());
        return g;
    }

    static Person parsePerson(JSONObject o) {
        Person p = new Person();
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.photoUrl = getString(o, "photoUrl");
        p.jobTitle = getString(o, "jobTitle");
        p.defaultPhone = getString(o, "phone");
        if (p.defaultPhone != null) {
            // The one phone in the JSON also goes into the phone list; without one, nothing is
            // added.
            p.phone.add(p.defaultPhone);
        }
        // A missing hasOpened counts as 1.
        p.hasOpened = o.optInt("hasOpened", 1);
        return p;
    }
}
