package com.melvenix.android.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A list of choices in a dialog; the listener hears which one was tapped.
 */
public class SelectMenuDialog {

    private final AlertDialog dialog;

    private SelectMenuDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static SelectMenuDialog create(Activity activity, String[] items,
                                          DialogInterface.OnClickListener listener) {
        return new SelectMenuDialog(new AlertDialog.Builder(activity).setItems(items, listener).create());
    }

    public void show() {
        dialog.show();
    }
}
