package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * The signed-in user's profile as the company keeps it: name, English name, picture, department
 * and job title.
 */
public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String eName;
    public String photoUrl;
    public String department;
    public String jobTitle;
}
