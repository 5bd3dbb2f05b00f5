package com.almetix.apprevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;

/**
 * Told when a revision dialog has made its signature: the picture, with "0" for a handwritten
 * signature and "1" for words, and the data to send to the revision server.
 */
public interface OnFinishSVGListener {

    void setOnFinish(iAppRevisionView view, Bitmap bitmap, String type);

    void getUploadData(SavingRevisionEntity data);
}
