package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The colleague who invited the user, handed on from screen to screen while signing up.
 */
public class InviterInfo implements Serializable {

    /** The address of the inviter's photo. */
    public String photoPath;
    /** The inviter's name. */
    public String username;
    /** The company the user is invited to. */
    public String companyName;
}
