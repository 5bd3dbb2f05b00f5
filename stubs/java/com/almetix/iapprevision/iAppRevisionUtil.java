package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Stand-in for the handwriting-signature SDK's bitmap helpers, which no package registry serves:
 * reading pictures, scaling and joining them, and writing a stamp's time line under a picture
 * with the time text's settings (setTimeTextInfo). Only the members the app's files call.
 */
public class iAppRevisionUtil {

    private static int timeTextColor = Color.BLACK;
    private static float timeTextSize = 24;
    private static int timeTextSpace = 4;
    private static int timeTextBottomSpace = 2;
    private static Paint.Align timeAlign = Paint.Align.LEFT;
    private static final iAppRevisionFont font = new iAppRevisionFont();

    /** The picture in the bytes, or null when they hold none. */
    public static Bitmap getBitmapFromByte(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int getTime_textColor() {
        return timeTextColor;
    }

    public static float getTime_textSize() {
        return timeTextSize;
    }

    public static iAppRevisionFont getFontInfo() {
        return font;
    }

    public static int getTimeTextSpace() {
        return timeTextSpace;
    }

    public static int getTimeTextBottomSpace() {
        return timeTextBottomSpace;
    }

    /**
     * How the next time line is written: the time text's width and the line's height (unused
     * here, the bitmap's size rules), the space above it, its size, colour and alignment.
     */
    public static void setTimeTextInfo(int width, int height, int space, float textSize, int color,
                                       Paint.Align align) {
        timeTextSpace = space;
        timeTextSize = textSize;
        timeTextColor = color;
        timeAlign = align;
    }

    /**
     * A bitmap of the size with the picture (may be null) at its top left and the time written
     * along its bottom, as setTimeTextInfo set.
     */
    public static Bitmap getTimeBitmap(int width, int height, Bitmap picture, String time) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (picture != null) {
            canvas.drawBitmap(picture, 0, 0, null);
        }
        if (time != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(timeTextColor);
            paint.setTextSize(timeTextSize);
            paint.setTypeface(font.getTypeFace());
            paint.setTextAlign(timeAlign);
            float x = timeAlign == Paint.Align.RIGHT ? width : timeAlign == Paint.Align.CENTER ? width / 2f : 0;
            canvas.drawText(time, x, height - timeTextBottomSpace - paint.descent(), paint);
        }
        return result;
    }

    /** The two pictures joined: side by side when horizontal, else the second under the first. */
    public static Bitmap spliceBitmap(Bitmap first, Bitmap second, boolean horizontal) {
        int width = horizontal ? first.getWidth() + second.getWidth() : Math.max(first.getWidth(), second.getWidth());
        int height = horizontal ? Math.max(first.getHeight(), second.getHeight()) : first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, horizontal ? first.getWidth() : 0, horizontal ? 0 : first.getHeight(), null);
        return result;
    }

    /** The picture scaled by the factor. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
