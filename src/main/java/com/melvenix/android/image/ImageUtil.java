package com.melvenix.android.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap helpers, and taking photos with the camera app.
 */
public class ImageUtil {

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Asks the camera app for a photo, saved to the file; the answer comes with requestCode. */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file's full path. */
    public static String getFilePath(Context context, File file) {
        return file.getAbsolutePath();
    }

    /** How far the photo at the path is turned, from its EXIF data: 0, 90, 180 or 270. */
    public static int readRotateDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** How far the photo at the path is turned, as readRotateDegree. */
    public static int readPictureDegree(String path) {
        return readRotateDegree(path);
    }

    /** Records in the photo's EXIF data that it is turned by the degree (0, 90, 180 or 270). */
    public static void setPictureDegree(String path, int degree) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = degree == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                    : degree == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                    : degree == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL;
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (java.io.IOException e) {
            // a file without EXIF data keeps none
        }
    }

    /** The picture in the file, or null when it can't be read. */
    public static Bitmap decodeBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The picture turned by the degree; null stays null. */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * A copy of the photo at most 1280 pixels on its longer side, as JPEG in the app's image
     * folder; answers the copy's path, or the photo's own when it can't be read.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options scaled = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        scaled.inSampleSize = 1;
        while (longer > 1280 * scaled.inSampleSize) {
            scaled.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, scaled);
        if (bitmap == null) {
            return path;
        }
        File out = new File(com.melvenix.android.util.AppConfig.IMAGE_DIR, "c_" + new File(path).getName());
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    /**
     * The address of a picture message's original on the server (fromServer 1), fitted to the
     * width and height; the attachment index and type pick one of its pictures.
     */
    public static String getOriginalPath(int fromServer, int index, String type, String msgId, int width, int height) {
        return com.dornemex.eas.eclite.support.net.HttpSettings.getBaseUrl() + "/files/" + msgId + "?index=" + index
                + "&type=" + type + "&w=" + width + "&h=" + height + "&remote=" + fromServer;
    }

    /** A copy of the bitmap with its corners rounded by the radius, in pixels. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** The address of the picture's original: the server keeps each picture in one size, at its address. */
    public static String getOriginalImageUrl(String url) {
        return url;
    }

    /** How far the photo at the path is turned, as readRotateDegree. */
    public static int getRotateDegree(String path) {
        return readRotateDegree(path);
    }

    /**
     * The photo upright: its own path when it is not turned (or can't be read), else the path of
     * an upright JPEG copy beside it.
     */
    public static String getRotatedPath(Context context, File file) {
        int degree = readRotateDegree(file.getPath());
        if (degree == 0) {
            return file.getPath();
        }
        Bitmap upright = rotateBitmap(degree, BitmapFactory.decodeFile(file.getPath()));
        if (upright == null) {
            return file.getPath();
        }
        File out = new File(file.getParentFile(), "r_" + file.getName());
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getPath();
        } catch (IOException e) {
            return file.getPath();
        }
    }

    /** The picture that is sent: the file itself at original size, else its smaller copy. */
    public static String getThumbPath(boolean original, String path) {
        return original ? path : compressImage(com.melvenix.android.config.MelvenixApplication.getContext(), path);
    }
}
