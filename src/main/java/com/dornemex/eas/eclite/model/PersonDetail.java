package com.dornemex.eas.eclite.model;

/** A person with the details the server gives of them. */
public class PersonDetail extends Person {

    private static final long serialVersionUID = 1L;
}
