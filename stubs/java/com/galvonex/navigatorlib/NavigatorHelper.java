package com.galvonex.navigatorlib;

import android.content.Context;
import android.os.Build;

import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

/**
 * Stand-in for the permission-guide library, which no registry serves: it tells the phone's
 * make and system version, read from the device, after check().
 */
public class NavigatorHelper {

    private static final NavigatorHelper instance = new NavigatorHelper();
    private Context context;
    private PermissionPhoneBean phoneBean;

    public static NavigatorHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Reads the phone's facts; without init there is nothing to read them for. */
    public void check() {
        if (context == null) {
            phoneBean = null;
            return;
        }
        PermissionPhoneBean bean = new PermissionPhoneBean();
        bean.phoneName = (Build.MANUFACTURER + " " + Build.MODEL).trim();
        bean.phoneOSVersion = Build.VERSION.RELEASE;
        phoneBean = bean;
    }

    /** The facts check() read, or null before it ran. */
    public PermissionPhoneBean getPhoneBean() {
        return phoneBean;
    }
}
