package com.dornemex.eas.eclite.message;

/** Asks for one person's details (PersonDetailRequest), the person given when it is made. */
public class PersonRequest extends PersonDetailRequest {

    public PersonRequest(String personId) {
        setPersonId(personId);
    }
}
