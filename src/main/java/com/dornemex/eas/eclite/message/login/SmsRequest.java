package com.dornemex.eas.eclite.message.login;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server to text a verification code to a phone number.
 */
public class SmsRequest extends Request {

    private String phone;
    private String type;

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("type", type).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "sms/send");
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** Why the code is wanted, such as the screen the registration came from. */
    public void setType(String type) {
        this.type = type;
    }
}
