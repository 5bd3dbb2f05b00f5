/*
 * Turns each entry of the list array in the answer's data into a TagInfo, in order, for getTags;
 * LabelListResponse hands the same list out as ColleagueLabel items.
 */
package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.model.TagInfo;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's colleague labels, with their member counts. */
public class TagListResponse extends NetResponse {

    private final List<TagInfo> tags = new ArrayList<TagInfo>();

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONArray list = data.optJSONArray("list");
        // A missing list leaves tags empty; an entry that is not an object makes getJSONObject
        // throw, and the entries added before it stay in tags.
        for (int i = 0; list != null && i < list.length(); i++) {
            tags.add(TagInfo.fromJson(list.getJSONObject(i)));
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<TagInfo> getTags() {
        return tags;
    }
}
