/*
 * Decodes a person search page from the body's data.list, reading each entry through
 * PersonDetail.fromJson into a list that is only appended to.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The people a person search found. */
public class SearchPersonResponse extends Response {

    private final List<PersonDetail> personList = new ArrayList<PersonDetail>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        // A missing data object or list leaves personList empty rather than failing, since the
        // loop checks list for null.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            personList.add(PersonDetail.fromJson(list.getJSONObject(i)));
        }
    }

    public List<PersonDetail> getPersonList() {
        return personList;
    }
}
