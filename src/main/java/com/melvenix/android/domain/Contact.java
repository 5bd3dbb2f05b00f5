package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A person of the user's network.
 */
public class Contact implements Serializable {

    public String id;
    private String screenName;
    /** The network (company id) the user belongs to by default; "" when unknown. */
    public String userDomain = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
