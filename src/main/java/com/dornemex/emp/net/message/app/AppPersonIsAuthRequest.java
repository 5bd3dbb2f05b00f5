/*
 * Carries an app id and a person id, each set through its setter before sending, to the
 * lightapp/isauth action together with the signed-in token; AppPersonIsAuthResponse carries the
 * answer.
 */
package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks whether a person may use a light app. */
public class AppPersonIsAuthRequest extends Request {

    /**
     * Both ids stay null until their setters run.
     */
    private String appId;
    private String personId;

    @Override
    public Pair[] getParams() {
        return Pair.p("appId", appId).p("personId", personId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "openaccess/lightapp/isauth");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
