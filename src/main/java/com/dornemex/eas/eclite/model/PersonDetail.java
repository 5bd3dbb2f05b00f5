package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

/**
 * A person with the details the server gives of them; the person search answers id, name,
 * company and department, phone.
 */
public class PersonDetail extends Person {

    private static final long serialVersionUID = 1L;

    public String company = "";

    public static PersonDetail fromJson(JSONObject o) {
        PersonDetail p = new PersonDetail();
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.company = o.optString("company");
        p.department = o.optString("department");
        p.phone.add(o.optString("phone"));
        return p;
    }
}
