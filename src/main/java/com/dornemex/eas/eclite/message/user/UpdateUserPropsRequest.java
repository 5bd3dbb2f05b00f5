/*
 * Sends the open token from HttpSettings, then email, mobile and telephone, to the user/props
 * action of type 2. Each property stays null until its setter is called.
 */
package com.dornemex.eas.eclite.message.user;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Changes the signed-in user's own properties; only those set are sent, and an empty one clears
 * its property.
 */
public class UpdateUserPropsRequest extends Request {

    private String email;
    private String mobile;
    private String telephone;

    @Override
    public Pair[] getParams() {
        // The pairs go out in this fixed order, whatever order the setters were called in.
        return Pair.p("openToken", HttpSettings.openToken).p("email", email).p("mobile", mobile)
                .p("telephone", telephone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "user/props");
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
