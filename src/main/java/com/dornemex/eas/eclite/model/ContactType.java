package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * One way to reach a person, as their profile lists it: its label (text), its kind (type: phone,
 * email, ...) and its value.
 */
public class ContactType implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public int type;
    public String value;
}
