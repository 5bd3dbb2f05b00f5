package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A department a person works in (a Department), as the profile and the colleague tab show it:
 * the organisation's name, the department and the job, with the kind of organisation (partnerType
 * 1: a partner company's) and the departments above it, from the top down (orgTree).
 */
public class OrgInfo extends Department {

    private static final long serialVersionUID = 1L;

    public int partnerType;
    public List<Serializable> orgTree = new ArrayList<Serializable>();

    public String getDepartmentId() {
        return departmentId;
    }

    /** The department's id, under the name the colleague tab asks for it. */
    public String getOrgId() {
        return departmentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getPartnerType() {
        return partnerType;
    }

    public List<Serializable> getOrgTree() {
        return orgTree;
    }
}
