package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Binds a verified phone number to the account that the token stands for.
 */
public class BindPhoneRequest extends Request {

    private String phone;
    private String token;

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("token", token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "phone/bind");
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
