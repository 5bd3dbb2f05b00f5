package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvenix.client.R;

/** Asks the user to confirm something: OK and cancel, each with its listener. */
public class DialogFactory {

    public static AlertDialog showAlert(Activity activity, String message, DialogInterface.OnClickListener ok,
                                        DialogInterface.OnClickListener cancel) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.sure, ok)
                .setNegativeButton(R.string.cancel, cancel).show();
    }
}
