package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Moves the user (openId) of the company (eid) to the department given by its full name
 * (longName); msgId tells repeated sends apart.
 */
public class UpdateDepartmentRequest extends Request {

    private String openId;
    public String eid;
    public String msgId;
    public String longName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("openId", openId).p("eid", eid).p("msgId", msgId)
                .p("longName", longName).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "user/department");
    }
}
