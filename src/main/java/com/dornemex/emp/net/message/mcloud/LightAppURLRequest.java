package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the address of one light app, with a new ticket for the user, in the company mid. */
public class LightAppURLRequest extends Request {

    private String mid;
    private String appid;
    private String urlParam;

    @Override
    public Pair[] getParams() {
        return Pair.p("mid", mid).p("appid", appid).p("urlParam", urlParam)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "GetLightAppURL.action");
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /** The page of the app to open in place of its own. */
    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }
}
