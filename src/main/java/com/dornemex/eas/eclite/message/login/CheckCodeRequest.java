/*
 * Sends the phone, the typed code and the type to the sms/check action of type 1. Any setter that
 * is not called leaves its field null when getParams builds the pairs.
 */
package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks the verification code the user typed against the one texted to the phone.
 */
public class CheckCodeRequest extends Request {

    private String phone;
    private String code;
    private String type;

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("code", code).p("type", type).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "sms/check");
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
