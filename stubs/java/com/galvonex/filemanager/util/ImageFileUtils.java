/*
 * Stand-in for the file-manager library's picture helpers (the maker's, which no registry
 * serves): compressing a picture for the web, telling the media store of a file, naming one.
 */
package com.galvonex.filemanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.melvenix.android.config.MelvenixApplication;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFileUtils {

    /** The longest side a picture for the web keeps. */
    private static final int MAX_SIDE = 1280;

    private ImageFileUtils() {
    }

    /**
     * The picture at the path as a JPEG in the folder, its longest side at most 1280 pixels;
     * its path, or null when the picture can't be read or written.
     */
    public static String saveCompressWebImageFile(String path, File dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        dir.mkdirs();
        File out = new File(dir, toImageFileName(FilenameUtils.getBaseName(path)));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Tells the media store of the file, so that galleries show it. */
    public static void scanFile(String path, String mimeType, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(MelvenixApplication.getContext(), new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, listener);
    }

    /** A picture file's name for the id. */
    public static String toImageFileName(String id) {
        return id + ".jpg";
    }
}
