package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Signs in with an account name and password, in the given company network when one is chosen;
 * LoginResponse reads the answer.
 */
public class LoginRequest extends Request {

    private String userName;
    private String password;
    private String eid;

    @Override
    public Pair[] getParams() {
        return Pair.p("userName", userName).p("password", password).p("eid", eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "login");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
