package com.dornemex.eas.eclite.message.model;

/**
 * A company (message.company.Company) under the name the company-creation screens use, set by
 * its id and name.
 */
public class Company extends com.dornemex.eas.eclite.message.company.Company {

    public void setId(String id) {
        this.eid = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
