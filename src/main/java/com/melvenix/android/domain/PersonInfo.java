package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A person of the address book as the profile page is opened for them: id, name, picture,
 * department and job.
 */
public class PersonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userid;
    public String name;
    public String ProfileImageURL;
    public String department;
    public String jobTitle;
}
