package com.melvenix.android.image;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Pictures the app saves on the device. */
public class ImageUtils {

    /** Tells the media store about a saved file, so that the gallery shows it. */
    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
