package com.melvenix.android.util;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning dialog shown while a screen waits for its work. */
public class WaitingDialog extends ProgressDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
