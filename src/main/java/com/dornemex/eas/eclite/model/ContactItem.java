package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * One of a person's contact entries: its kind (type: "P" phone, "E" email, "O" other), label
 * (name) and value; publicid marks one the company gives, permission "R" one that may only be read.
 */
public class ContactItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public String value;
    public String publicid;
    public String permission;
}
