/*
 * Reads the answer to the company-members request into Person objects. decodeBody walks
 * data.members, and getMembers returns the same list it filled, not a copy.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's members: each one's person id (the openId) and name.
 */
public class CompanyMembersResponse extends Response {

    private final List<Person> members = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("members");
        // A missing data object or members array leaves the list empty, because the loop condition
        // checks for null before each step.
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws when an entry is not an object, so decodeBody stops and the
            // members read before it stay in the list.
            JSONObject o = list.getJSONObject(i);
            Person p = new Person();
            p.id = o.optString("openId");
            p.name = o.optString("name");
            p.hasOpened = 1;
            members.add(p);
        }
    }

    public List<Person> getMembers() {
        return members;
    }
}
