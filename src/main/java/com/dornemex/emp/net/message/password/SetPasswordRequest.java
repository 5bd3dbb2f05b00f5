package com.dornemex.emp.net.message.password;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets the password of the account with this phone number, proven by the text message code;
 * code and password go encrypted with EncryptUtils under the phone number.
 */
public class SetPasswordRequest extends Request {

    private String phone;
    private String checkCode;
    private String password;
    private String action;

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("checkCode", checkCode).p("password", password)
                .p("action", action).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "password/set");
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
