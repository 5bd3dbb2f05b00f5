package com.melvenix.android.dailog.sign;

import android.graphics.Bitmap;

import com.almetix.iapprevision.iAppRevisionView;

/**
 * Told how a signing dialog ended: with the signature the user wrote, or closed without one.
 */
public interface SignDialogCallback {

    /** The user saved: the view written on, the signature picture and the field it is for. */
    void setOnFinish(iAppRevisionView iapprevisionView, Bitmap bitmap, String strSaveFileName);

    /** The user closed the dialog without saving. */
    void close();
}
