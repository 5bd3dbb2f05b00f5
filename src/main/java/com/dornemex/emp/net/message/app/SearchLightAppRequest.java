package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Searches the light apps of the user's company whose name holds the key (the app center's search). */
public class SearchLightAppRequest extends Request {

    private String openEid;
    private String key;
    private String userName;

    public void setOpenEid(String openEid) {
        this.openEid = openEid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", openEid).p("key", key).p("userName", userName).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "appcenter/search");
    }
}
