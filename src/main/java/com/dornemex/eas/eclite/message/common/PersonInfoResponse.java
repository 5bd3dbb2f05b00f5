/*
 * Reads data.persons into domain Person objects, filling only the id and name of each.
 */
package com.dornemex.eas.eclite.message.common;

import com.dornemex.eas.eclite.domain.Person;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The people the server found for the asked ids: id and name each. */
public class PersonInfoResponse extends NetResponse {

    private final List<Person> persons = new ArrayList<>();

    @Override
    protected void decodeData(JSONObject data) {
        // A missing persons array leaves the list empty.
        JSONArray list = data.optJSONArray("persons");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Person p = new Person();
            // optString gives "" for a missing id or name, so each Person gets both fields
            // non-null.
            p.id = o.optString("id");
            p.name = o.optString("name");
            persons.add(p);
        }
    }

    public List<Person> getPersons() {
        return persons;
    }
}
