package com.dornemex.eas.eclite.message.model;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Records the name that the phone's account goes by in the company with this eid, such as the
 * creator's name in a company just made.
 */
public class CreateEnterpriseRequest extends Request {

    private String eid;
    private String name;
    private String phone;

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", eid).p("name", name).p("phone", phone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "company/member/name");
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
