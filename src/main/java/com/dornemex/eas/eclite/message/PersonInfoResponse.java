package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The people the server found for the asked person ids (person/info). */
public class PersonInfoResponse extends NetResponse {

    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        JSONArray list = data.optJSONArray("persons");
        for (int i = 0; list != null && i < list.length(); i++) {
            persons.add(PersonDetail.fromJson(list.getJSONObject(i)));
        }
    }

    /** The first person found, or null. */
    public PersonDetail getPersonDetail() {
        return persons.isEmpty() ? null : persons.get(0);
    }
}
