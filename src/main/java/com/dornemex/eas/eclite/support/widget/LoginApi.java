package com.dornemex.eas.eclite.support.widget;

import android.app.Activity;

/**
 * The sign-in screens' messages (support.dialog.LoginApi) under the name the login screen calls.
 */
public class LoginApi extends com.dornemex.eas.eclite.support.dialog.LoginApi {

    /** Shows the tip in a dialog with one button that closes it, as showMessage. */
    public static void showTip(Activity activity, String tip) {
        showMessage(activity, tip);
    }
}
