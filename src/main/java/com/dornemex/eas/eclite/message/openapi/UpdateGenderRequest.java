/*
 * Sends the open token from HttpSettings and the gender value to the user/gender action of type 2.
 * gender is 0 when setGender is never called.
 */
package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets the signed-in user's gender: 1 male, 2 female, 0 not set.
 */
public class UpdateGenderRequest extends Request {

    private int gender;

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("gender", gender).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "user/gender");
    }
}
