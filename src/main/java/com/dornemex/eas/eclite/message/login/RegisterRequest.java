package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Starts the registration of a phone number with the token its checked code earned.
 */
public class RegisterRequest extends Request {

    private String phone;
    private String token;

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("token", token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "register");
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
