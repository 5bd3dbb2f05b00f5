/*
 * Decodes the person/detail answer's data object with Gson into a Person, a ContactInfo list and
 * an OrgInfo list. A public account is written to PublicAccountCacheItem during decoding, so the
 * cache is already updated before any getter is read.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.model.ContactInfo;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's details (data.person), the ways to reach them (data.contacts) and the departments
 * they work in (data.orgInfos). A public account's details are kept for the screens to read.
 */
public class PersonDetailResponse extends Response {

    private Person person;
    /**
     * Starts empty and stays empty when data.contacts is absent, so callers get an empty list
     * rather than null; orgInfos works the same way.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    private List<OrgInfo> orgInfos = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
        JSONObject data = bodyJSON.optJSONObject("data");
        // Without a data object the person stays null and both lists stay empty.
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        JSONObject p = data.optJSONObject("person");
        // A missing data.person leaves person null, which also skips the cache write below.
        person = p == null ? null : gson.fromJson(p.toString(), Person.class);
        if (person != null && person.isPublicAccount()) {
            PublicAccountCacheItem.insertOrUpdate(person);
        }
        JSONArray c = data.optJSONArray("contacts");
        if (c != null) {
            contacts = gson.fromJson(c.toString(), new TypeToken<List<ContactInfo>>() {
            }.getType());
        }
        JSONArray o = data.optJSONArray("orgInfos");
        if (o != null) {
            orgInfos = gson.fromJson(o.toString(), new TypeToken<List<OrgInfo>>() {
            }.getType());
        }
    }

    public Person getPerson() {
        return person;
    }

    public List<ContactInfo> getContacts() {
        return contacts;
    }

    public List<OrgInfo> getOrgInfos() {
        return orgInfos;
    }
}
