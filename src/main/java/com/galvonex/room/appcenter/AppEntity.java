package com.galvonex.room.appcenter;

import java.io.Serializable;

/** An app of the app center as its details screens keep it. */
public class AppEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appId;
    public String appName;
}
