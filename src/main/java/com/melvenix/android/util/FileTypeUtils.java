package com.melvenix.android.util;

import java.util.Locale;

/**
 * File kinds by their names.
 */
public class FileTypeUtils {

    /** A still picture the photo filter can work on (JPEG, PNG, BMP, WebP); a GIF is sent as it is. */
    public static boolean isFilterableImage(String path) {
        if (path == null) {
            return false;
        }
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")
                || name.endsWith(".webp");
    }
}
