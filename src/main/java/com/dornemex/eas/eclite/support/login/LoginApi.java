package com.dornemex.eas.eclite.support.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvenix.client.R;

/**
 * Messages of the sign-in screens (support.dialog.LoginApi) with the one the team account
 * switcher shows.
 */
public class LoginApi extends com.dornemex.eas.eclite.support.dialog.LoginApi {

    /** Tells that the team account with this open token could not sign in. */
    public static void show(Activity activity, String openToken, DialogInterface.OnClickListener listener) {
        showErrorDialog(activity, activity.getString(R.string.team_login_failed), listener);
    }
}
