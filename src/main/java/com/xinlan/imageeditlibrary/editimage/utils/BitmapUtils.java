package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;

/**
 * Bitmap work of the image editor.
 */
public class BitmapUtils {

    /** Cells a side of the mosaic's grid, along the picture's longer side. */
    private static final int MOSAIC_CELLS = 32;

    /**
     * A copy of the picture made of square cells, each in the colour at its centre, as wide and
     * high as the picture.
     */
    public static Bitmap getMosaic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cell = Math.max(1, Math.max(width, height) / MOSAIC_CELLS);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += cell) {
            for (int left = 0; left < width; left += cell) {
                int bottom = Math.min(height, top + cell);
                int right = Math.min(width, left + cell);
                int color = pixels[((top + bottom) / 2) * width + (left + right) / 2];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = color;
                    }
                }
            }
        }
        Bitmap mosaic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mosaic.setPixels(pixels, 0, width, 0, 0, width, height);
        return mosaic;
    }
}
