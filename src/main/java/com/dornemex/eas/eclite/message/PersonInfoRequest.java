/*
 * Builds the person/info call for one person, sent with the shared HttpSettings.openToken.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/** Asks for the facts of one person, by person id. */
public class PersonInfoRequest extends Request {

    private String personId;

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public Pair[] getParams() {
        // The server takes a list of ids, so the single id is sent as a JSON array string: "p1"
        // goes as ["p1"].
        return Pair.p("personIds", new JSONArray().put(personId).toString())
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "person/info");
    }
}
