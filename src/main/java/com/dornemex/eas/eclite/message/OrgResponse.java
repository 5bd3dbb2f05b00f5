package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Organization;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation: the department (the company at the root, whose parentId is
 * empty), its heads, the people directly in it (at the root: those in no department) and its
 * sub-departments. The people are kept in the local store, where the screens look them up by id.
 */
public class OrgResponse extends Response {

    protected String id = "";
    protected String name = "";
    protected String parentId = "";
    protected int total;
    protected ArrayList<Person> leaders = new ArrayList<>();
    protected ArrayList<Person> persons = new ArrayList<>();
    protected List<Organization> children = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            decodeOrg(data);
        }
    }

    /** Reads the level from its JSON form (the server's data, or toJson's). */
    public void decodeOrg(JSONObject data) {
        id = data.optString("id");
        name = data.optString("name");
        parentId = data.optString("parentId");
        total = data.optInt("total");
        leaders = readPersons(data.optJSONArray("leaders"));
        for (Person p : leaders) {
            p.isDeptLeader = true;
        }
        persons = readPersons(data.optJSONArray("persons"));
        JSONArray list = data.optJSONArray("children");
        children = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Organization org = new Organization();
            org.id = o.optString("id");
            org.name = o.optString("name");
            org.personCount = o.optString("personCount");
            org.partnerType = o.optInt("partnerType");
            children.add(org);
        }
    }

    /** The people of the JSON list, each kept in the local store. */
    public static ArrayList<Person> readPersons(JSONArray list) {
        ArrayList<Person> result = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            Person p = new Gson().fromJson(list.optJSONObject(i).toString(), Person.class);
            PersonCacheItem.insertOrUpdate(p);
            result.add(p);
        }
        return result;
    }

    public static JSONArray toJson(List<Person> list) {
        try {
            return new JSONArray(new Gson().toJson(list));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** This level in the form decodeOrg reads. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (Organization org : children) {
                list.put(new JSONObject().put("id", org.id).put("name", org.name)
                        .put("personCount", org.personCount).put("partnerType", org.partnerType));
            }
            json.put("id", id).put("name", name).put("parentId", parentId).put("total", total)
                    .put("leaders", toJson(leaders)).put("persons", toJson(persons)).put("children", list);
        } catch (Exception ignored) {
        }
        return json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The level's heads and people on the server, all pages. */
    public int getTotal() {
        return total;
    }

    public String getParentId() {
        return parentId;
    }

    public ArrayList<Person> getPersons() {
        return persons;
    }

    public List<Person> getHeaderPersons() {
        return leaders;
    }

    public List<String> getPersonIds() {
        List<String> ids = new ArrayList<>();
        for (Person p : persons) {
            ids.add(p.id);
        }
        return ids;
    }

    public List<Organization> getChildren() {
        return children;
    }
}
