package com.melvenix.android.domain;

import java.io.Serializable;

/** A group of the network that statuses and tasks can be shared with. */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
