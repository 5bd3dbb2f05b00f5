package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.GroupCacheItem;

import org.json.JSONObject;

/**
 * The group as the server has it; it is stored for the screens to read.
 */
public class GroupDetailResponse extends GroupUpdateResponse {

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        super.decodeBody(json);
        if (getGroup() != null) {
            GroupCacheItem.insertOrUpdate(getGroup());
        }
    }
}
