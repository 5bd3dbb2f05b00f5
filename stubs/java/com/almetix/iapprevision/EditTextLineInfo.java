package com.almetix.iapprevision;

/**
 * Stand-in for the handwriting-signature SDK's measure of a stamp's text line, which no package
 * registry serves: its width and height in pixels, text size and colour.
 */
public class EditTextLineInfo {

    private final float width;
    private final float height;
    private final float textSize;
    private final int textColor;

    public EditTextLineInfo(float width, float height, float textSize, int textColor) {
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
