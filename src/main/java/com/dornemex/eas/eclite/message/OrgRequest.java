package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * One level of the organisation: the department orgId ("" for the company's root), with its
 * people from the count-th on.
 */
public class OrgRequest extends Request {

    private String orgId = "";
    private String count = "0";
    private String checkInFlag = "0";
    private int type;

    public void setOrgId(String orgId) {
        this.orgId = orgId == null ? "" : orgId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** "1" when the check-in screens ask. */
    public void setCheckInFlag(String checkInFlag) {
        this.checkInFlag = checkInFlag;
    }

    /** 1 for the partner companies' organisation. */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("orgId", orgId).p("count", count)
                .p("checkIn", checkInFlag).p("type", type).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "org/tree");
    }
}
