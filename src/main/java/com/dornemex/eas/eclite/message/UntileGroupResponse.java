/*
 * Updates the cached group after an untie; the body itself is not read.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The group is untied: it is stored without its department.
 */
public class UntileGroupResponse extends Response {

    private GroupInfo group;

    /**
     * Must be called before the answer is decoded, or nothing is stored.
     */
    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        if (isSuccess() && group != null) {
            // Clearing OrgId first drops the department from the stored group.
            group.OrgId = null;
            GroupCacheItem.insertOrUpdate(group);
        }
    }
}
