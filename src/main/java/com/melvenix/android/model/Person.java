package com.melvenix.android.model;

/**
 * A person who signed in on this device, as the login screens list them: the id, the name and
 * the phone number the person signs in with.
 */
public class Person {

    public String id;
    public String name;
    public String phone;
}
