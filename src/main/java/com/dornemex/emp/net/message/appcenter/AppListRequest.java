package com.dornemex.emp.net.message.appcenter;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the apps a company offers its members (appType 0: all of them) and their types. */
public class AppListRequest extends Request {

    private int appType;
    private String openEid;
    private String userName;

    @Override
    public Pair[] getParams() {
        return Pair.p("appType", appType).p("openEid", openEid).p("userName", userName).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "appcenter/list");
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setOpenEid(String openEid) {
        this.openEid = openEid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
