package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * One level of the organisation (OrgResponse) as the older organisation screen reads it.
 */
public class OrgSummary extends OrgResponse {

    public List<Person> getLeaders() {
        return leaders;
    }
}
