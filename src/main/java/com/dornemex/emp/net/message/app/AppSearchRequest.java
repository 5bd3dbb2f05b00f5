/*
 * Holds the company id, search key and user name for the app center search; getParams sends these
 * three and no open token, and AppSearchResponse reads the result.
 */
package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Searches the company's apps whose name holds the key. */
public class AppSearchRequest extends Request {

    private String eid;
    private String key;
    private String userName;

    @Override
    public Pair[] getParams() {
        // Uses the same action and parameter names as SearchLightAppRequest, whose openEid goes
        // out as eid.
        return Pair.p("eid", eid).p("key", key).p("userName", userName).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "appcenter/search");
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
