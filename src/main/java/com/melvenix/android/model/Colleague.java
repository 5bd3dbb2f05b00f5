package com.melvenix.android.model;

import com.melvenix.android.domain.PersonInfo;

/**
 * A colleague in the colleague lists: a person of the address book (PersonInfo), with the letter
 * their name sorts under (stort); isProtected marks one that is not the first under its letter.
 */
public class Colleague extends PersonInfo {

    private static final long serialVersionUID = 1L;

    public String stort;
    public boolean isProtected;
}
