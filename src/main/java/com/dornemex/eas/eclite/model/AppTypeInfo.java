package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A type (class) of apps in the app center; its name is what apps list in their classes. */
public class AppTypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appName;

    public AppTypeInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
