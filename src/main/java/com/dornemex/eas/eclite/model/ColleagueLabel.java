package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One of the user's colleague labels: its id, its name and how many colleagues it holds. */
public class ColleagueLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Fills the label from the server's {id, name, count}. */
    ColleagueLabel read(JSONObject o) {
        id = o.optString("id");
        name = o.optString("name");
        count = o.optInt("count");
        return this;
    }

    public static ColleagueLabel fromJson(JSONObject o) {
        return new ColleagueLabel().read(o);
    }
}
