package com.melvenix.android.model;

/**
 * A person of the user's network (the domain Contact) together with the e-mail address the
 * person signs in with.
 */
public class Contact extends com.melvenix.android.domain.Contact {

    public String email;
}
