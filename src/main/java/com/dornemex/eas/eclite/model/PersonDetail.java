package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A person as the person search answers: id, name, company and department, phone.
 */
public class PersonDetail implements Serializable {

    public String id = "";
    public String name = "";
    public String company = "";
    public String department = "";
    public String phone = "";

    public static PersonDetail fromJson(JSONObject o) {
        PersonDetail p = new PersonDetail();
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.company = o.optString("company");
        p.department = o.optString("department");
        p.phone = o.optString("phone");
        return p;
    }
}
