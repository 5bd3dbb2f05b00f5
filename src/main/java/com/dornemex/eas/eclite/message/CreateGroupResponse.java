package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The group the server created (data {group: {...}}), stored for the screens that open it; it
 * knows the people asked for, whose ids stand for the members when the answer lists none.
 */
public class CreateGroupResponse extends NetResponse {

    private final List<String> userIds = new ArrayList<>();
    /** The created group and its id, as the chat settings read them. */
    public GroupInfo group;
    public String groupId;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONObject g = data.optJSONObject("group");
        group = g == null ? null : GroupInfoResponse.parseGroup(g);
        groupId = group == null ? null : group.groupId;
        if (group != null) {
            GroupCacheItem.insertOrUpdate(group);
        }
    }

    public void addUserId(String personId) {
        userIds.add(personId);
    }

    public void addParticipant(String personId) {
        addUserId(personId);
    }

    public boolean isOk() {
        return isSuccess();
    }

    public String getError_message() {
        return getError();
    }

    public GroupInfo getGroup() {
        return group;
    }

    public String getGroupId() {
        return group == null ? null : group.groupId;
    }

    public String getGroupName() {
        return group == null ? null : group.groupName;
    }

    public List<Person> getParticipant() {
        if (group != null && !group.paticipant.isEmpty()) {
            return group.paticipant;
        }
        List<Person> people = new ArrayList<>();
        for (String id : userIds) {
            Person p = new Person();
            p.id = id;
            people.add(p);
        }
        return people;
    }
}
