package com.dornemex.eas.eclite.support.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Messages of the sign-in screens.
 */
public class LoginApi {

    /** Shows why a sign-in failed; its one button closes the dialog and tells the listener. */
    public static void showErrorDialog(Activity activity, String message,
                                       android.content.DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener).show();
    }

    /** Shows the message in a dialog with one button that closes it. */
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
