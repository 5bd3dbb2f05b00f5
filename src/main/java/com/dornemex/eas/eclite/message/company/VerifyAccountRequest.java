package com.dornemex.eas.eclite.message.company;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks an account's name and password; the server answers with the account's companies, as
 * CompanyListResponse reads them.
 */
public class VerifyAccountRequest extends Request {

    private String userName;
    private String password;

    @Override
    public Pair[] getParams() {
        return Pair.p("userName", userName).p("password", password).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "account/verify");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
