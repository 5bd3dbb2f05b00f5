package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A department a person works in, with their job there; departmentType 1 marks the main one.
 */
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    public String departmentId;
    public String departmentName;
    public String jobTitle;
    public String orgName;
    public int departmentType;
}
