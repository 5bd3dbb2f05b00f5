package com.melvenix.android.domain;

import java.io.Serializable;

/** The author of a status, comment or vote: the person's id (open id) and the name shown. */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String screenName;

    public String getId() {
        return id;
    }

    public String getScreenName() {
        return screenName;
    }
}
