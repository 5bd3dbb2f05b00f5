package com.melvenix.android.dailog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog a screen shows while it loads, with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
