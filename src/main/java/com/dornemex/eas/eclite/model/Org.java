package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.adapter.org.OrgItem;

import java.io.Serializable;

/**
 * A department of the company's organisation (the company itself at the root), by id and name.
 */
public class Org implements OrgItem, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /** How many people it holds, its sub-departments' included, as the server counts them. */
    public String personCount = "";
    /** 1 for a partner company's department. */
    public int partnerType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPersonCount() {
        return personCount;
    }
}
