package com.dornemex.eas.eclite.model;

/**
 * One way to reach a person on their profile (a ContactType): type 1 a telephone, 2 an email,
 * 3 another entry, 4 a mobile, 5 a public account's open id.
 */
public class ContactInfo extends ContactType {

    private static final long serialVersionUID = 1L;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
