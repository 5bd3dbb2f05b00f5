package com.melvenix.android.util;

import android.app.Activity;

import com.melvenix.android.image.ImageUtil;

import java.io.File;

/** The camera app, asked for a photo. */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** The photo is saved to the file; the answer comes back with requestCode. */
    public static void takePicture(Activity activity, int requestCode, File file) {
        ImageUtil.takePhoto(activity, file, requestCode);
    }
}
