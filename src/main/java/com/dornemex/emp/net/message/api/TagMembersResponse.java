/*
 * Turns each entry of the list array in the answer's data into a PersonDetail, in order, and
 * getMembers returns that list itself, in the same way TagListResponse reads labels.
 */
package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The colleagues a label holds. */
public class TagMembersResponse extends NetResponse {

    private final List<PersonDetail> members = new ArrayList<PersonDetail>();

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONArray list = data.optJSONArray("list");
        // A missing list leaves members empty; an entry that is not an object makes getJSONObject
        // throw.
        for (int i = 0; list != null && i < list.length(); i++) {
            members.add(PersonDetail.fromJson(list.getJSONObject(i)));
        }
    }

    public List<PersonDetail> getMembers() {
        return members;
    }
}
