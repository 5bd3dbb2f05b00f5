package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * The answer to binding a group chat to a department, as CreateOrgGroupResponse reads it, for
 * the group that was chosen.
 */
public class CreateDeptGroupResponse extends CreateOrgGroupResponse {

    public void setGroup(GroupInfo group) {
        this.group = group;
    }
}
