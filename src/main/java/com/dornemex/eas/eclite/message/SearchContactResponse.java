/*
 * Decodes a contact search page: each entry of data.list is read through PersonDetail.fromJson,
 * and data.total is kept.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The colleagues a contact search found, and how many it found in all. */
public class SearchContactResponse extends NetResponse {

    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();
    /**
     * Counts matches across all pages, so it may exceed persons.size(), for example 45 against 20
     * here; it is 0 when data.total is absent.
     */
    private int total;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONArray list = data.optJSONArray("list");
        // A missing data.list leaves persons empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            persons.add(PersonDetail.fromJson(list.getJSONObject(i)));
        }
        total = data.optInt("total");
    }

    public List<PersonDetail> getPersons() {
        return persons;
    }

    public int getTotal() {
        return total;
    }
}
