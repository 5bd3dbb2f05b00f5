/*
 * Reads an org/info answer into public fields, making a minimal GroupInfo from the department's
 * group id and name.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * A department's name and its group chat: null when it has none.
 */
public class OrgInfoResponse extends Response {

    public String orgId;
    public String orgName;
    public GroupInfo group;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // No data leaves all three fields null.
            return;
        }
        orgId = data.optString("id");
        orgName = data.optString("name");
        String groupId = getString(data, "groupId");
        // Only a non-empty groupId yields a group, named after the department; otherwise group
        // stays null, the no-chat case.
        if (groupId != null && !groupId.isEmpty()) {
            group = new GroupInfo();
            group.groupId = groupId;
            group.groupName = orgName;
        }
    }
}
