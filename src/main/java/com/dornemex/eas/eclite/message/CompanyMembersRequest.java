package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.shell.config.AppSession;

/**
 * The other members of the signed-in account's company, to pick people from.
 */
public class CompanyMembersRequest extends Request {

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("eid", AppSession.getInstance().getCurrentEid()).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "company/members");
    }
}
