package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A menu entry that opens a light app (by its id) or a plain page (by its address). */
public class XtMenu implements Serializable {

    private String appid;
    private String name;
    private String url;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
