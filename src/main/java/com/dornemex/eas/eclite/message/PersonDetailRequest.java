package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for one person's details, with their contact entries and departments, by person id. */
public class PersonDetailRequest extends Request {

    private String personId;

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("personId", personId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "person/detail");
    }
}
