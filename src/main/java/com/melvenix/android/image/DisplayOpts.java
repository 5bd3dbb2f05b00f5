package com.melvenix.android.image;

/**
 * How a list shows its pictures: at most this many pixels on their longer side.
 */
public class DisplayOpts {

    public static final DisplayOpts DEFAULT_OPTIONS = new DisplayOpts(160);

    public final int maxSide;

    public DisplayOpts(int maxSide) {
        this.maxSide = maxSide;
    }
}
