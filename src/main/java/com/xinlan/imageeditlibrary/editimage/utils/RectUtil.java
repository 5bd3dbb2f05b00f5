package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle arithmetic of the image editor's text box.
 */
public class RectUtil {

    /**
     * Adds a line of the given size under the block: the block grows by the line's height and
     * the padding, and widens to the line when the line is wider.
     */
    public static void rectAddV(Rect block, Rect line, int padding) {
        if (block == null || line == null) {
            return;
        }
        int right = Math.max(block.right, block.left + line.width());
        block.set(block.left, block.top, right, block.bottom + padding + line.height());
    }

    /** Scales the rectangle about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        float halfWidth = rect.width() * scale / 2;
        float halfHeight = rect.height() * scale / 2;
        float cx = rect.centerX();
        float cy = rect.centerY();
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }

    /**
     * Moves the rectangle so that its centre turns by the angle, in degrees, about the point; it
     * keeps its size and stays upright.
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
        double radians = Math.toRadians(angle);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        float x = (float) (centerX + dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = (float) (centerY + dx * Math.sin(radians) + dy * Math.cos(radians));
        rect.offset(x - rect.centerX(), y - rect.centerY());
    }
}
