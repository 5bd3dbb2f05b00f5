/*
 * Turns a group/info answer into a GroupInfo: decodeData picks the group object out of data, and
 * parseGroup fills the model's fields, its manager list and its members. parseGroup is public and
 * static, so it also works on a group JSON outside a response.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/** A group as the server has it: data {group: {...}}. */
public class GroupInfoResponse extends NetResponse {

    private GroupInfo group;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONObject g = data.optJSONObject("group");
        // group stays null when data holds no group object, so getGroup must be null-checked.
        group = g == null ? null : parseGroup(g);
    }

    public GroupInfo getGroup() {
        return group;
    }

    public boolean isOk() {
        return isSuccess();
    }

    /** The group in the server's JSON: its fields, its members (participant) and its meeting. */
    public static GroupInfo parseGroup(JSONObject g) {
        GroupInfo group = new GroupInfo();
        group.groupId = g.optString("groupId");
        group.groupName = g.optString("groupName");
        // Defaults apply only when a key is absent: groupType 2 and status STATUS_ENABLE, while
        // the optString calls given null leave those fields null rather than empty.
        group.groupType = g.optInt("groupType", 2);
        group.status = g.optInt("status", GroupInfo.STATUS_ENABLE);
        group.headerUrl = g.optString("headerUrl", null);
        group.managerIds = g.optString("managerIds", null);
        group.managerList = GroupInfo.parseManagerIds(group.managerIds);
        group.mCallStatus = g.optInt("mCallStatus");
        group.mCallStartTime = g.optLong("mCallStartTime");
        group.mCallOrganizer = g.optString("mCallOrganizer", null);
        group.channelId = g.optString("channelId", null);
        group.micDisable = g.optInt("micDisable");
        JSONArray people = g.optJSONArray("participant");
        for (int i = 0; people != null && i < people.length(); i++) {
            JSONObject p = people.optJSONObject(i);
            Person person = new Person();
            person.id = p.optString("id");
            person.name = p.optString("name");
            person.photoUrl = p.optString("photoUrl", null);
            group.paticipant.add(person);
        }
        // userCount is the number of members parsed: three participant entries give 3.
        group.userCount = group.paticipant.size();
        return group;
    }
}
