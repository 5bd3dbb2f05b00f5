package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the handwriting-signature SDK's answer when a signature's SVG is made, which no
 * package registry serves: the signature as a picture, all the field's signatures, and the data
 * to send to the revision server.
 */
public interface CreateFinishCallBack {

    void getTotalSign(Drawable drawable);

    void getCurrentSign(Bitmap signBitmap);

    void getUploadData(SavingRevisionEntity data);
}
