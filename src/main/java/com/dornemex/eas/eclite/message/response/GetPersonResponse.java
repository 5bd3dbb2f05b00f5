package com.dornemex.eas.eclite.message.response;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The people the server found for the asked ids (person/info), with their details. */
public class GetPersonResponse extends NetResponse {

    private List<PersonDetail> persons;

    @Override
    protected void decodeData(JSONObject data) {
        JSONArray list = data.optJSONArray("persons");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (persons == null) {
                persons = new ArrayList<>();
            }
            persons.add(PersonDetail.fromJson(list.optJSONObject(i)));
        }
    }

    /** The people found, or null when the server found none. */
    public List<PersonDetail> getPersons() {
        return persons;
    }
}
