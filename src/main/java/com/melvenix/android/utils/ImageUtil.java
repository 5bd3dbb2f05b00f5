package com.melvenix.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The bitmap helpers of com.melvenix.android.image.ImageUtil, and saving a bitmap to a file.
 */
public class ImageUtil extends com.melvenix.android.image.ImageUtil {

    /**
     * Writes the bitmap as a PNG named name.png into the app's image cache folder and returns the
     * file's path, or null when it cannot be written. PNG keeps a transparent ground, so the
     * quality (0 to 100) only matters to formats that lose detail.
     */
    public static String saveBitmap(String name, int quality, Bitmap bitmap) {
        Context context = MelvenixApplication.getContext();
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
