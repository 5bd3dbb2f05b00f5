package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

/** A colleague label as the label screens name it (a tag). */
public class TagInfo extends ColleagueLabel {

    private static final long serialVersionUID = 1L;

    public static TagInfo fromJson(JSONObject o) {
        return (TagInfo) new TagInfo().read(o);
    }
}
