package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The department's group chat as the server made or bound it: data {"groupId", "groupName",
 * "userCount"}; orgId is the department it was asked for.
 */
public class CreateOrgGroupResponse extends Response {

    private String orgId;
    protected GroupInfo group;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public GroupInfo getGroup() {
        return group;
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (group == null) {
            group = new GroupInfo();
            group.groupType = 2;
        }
        group.groupId = data.optString("groupId");
        group.groupName = data.optString("groupName", group.groupName);
        group.userCount = data.optInt("userCount", group.userCount);
        group.OrgId = orgId;
    }
}
