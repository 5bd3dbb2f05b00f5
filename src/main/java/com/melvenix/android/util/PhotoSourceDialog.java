package com.melvenix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks where a picture comes from: the first choice (0), the second (1), or cancel.
 */
public class PhotoSourceDialog {

    public static AlertDialog show(Activity activity, String first, String second, String cancel,
                                   DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setItems(new String[]{first, second}, listener)
                .setNegativeButton(cancel, null).show();
    }
}
