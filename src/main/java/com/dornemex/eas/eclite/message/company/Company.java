package com.dornemex.eas.eclite.message.company;

/**
 * A company (network) as the company lists show it: the login Company read through its id and
 * name.
 */
public class Company extends com.dornemex.eas.eclite.message.login.Company {

    public Company() {
    }

    public Company(String eid, String name) {
        this.eid = eid;
        this.name = name;
    }

    public String getId() {
        return eid;
    }

    public String getName() {
        return name;
    }
}
