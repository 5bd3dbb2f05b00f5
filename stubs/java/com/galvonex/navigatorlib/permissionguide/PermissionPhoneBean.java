package com.galvonex.navigatorlib.permissionguide;

/** Stand-in for the permission-guide library's phone facts: its name and system version. */
public class PermissionPhoneBean {
    public String phoneName;
    public String phoneOSVersion;
}
