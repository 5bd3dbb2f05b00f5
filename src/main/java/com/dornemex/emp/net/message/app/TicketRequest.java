package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks the server for a ticket that lets a light app know the user in the company. */
public class TicketRequest extends Request {

    private String eid;
    private String appid;

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", eid).p("appid", appid).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/user/getlightappticket");
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /** The company the ticket is for, as setEid. */
    public void setOpenEid(String eid) {
        setEid(eid);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
