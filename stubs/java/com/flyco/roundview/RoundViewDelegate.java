package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Stand-in for the FlycoRoundView library's delegate, which no package registry serves: draws a
 * view's rounded background (fill, pressed fill, corner radius, stroke) from the rv_* attributes
 * that the app's res/values/attrs_round_view.xml declares, and tells the view whether to keep its
 * radius at half its height or its width equal to its height. Only the members the app calls.
 */
public class RoundViewDelegate {

    private static final String[] ATTRS = {"rv_backgroundColor", "rv_backgroundPressColor",
            "rv_cornerRadius", "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight",
            "rv_isWidthHeightEqual"};

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean radiusHalfHeight;
    private boolean widthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        readAttributes(context, attrs);
    }

    /** Reads the rv_* attributes by name, so that the stand-in needs no R class of its own. */
    private void readAttributes(Context context, AttributeSet attrs) {
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        if (attrs == null || ids[0] == 0) {
            return;
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
        try {
            backgroundColor = ta.getColor(index(sorted, ids[0]), backgroundColor);
            backgroundPressColor = ta.getColor(index(sorted, ids[1]), backgroundPressColor);
            cornerRadius = ta.getDimensionPixelSize(index(sorted, ids[2]), 0);
            strokeWidth = ta.getDimensionPixelSize(index(sorted, ids[3]), 0);
            strokeColor = ta.getColor(index(sorted, ids[4]), strokeColor);
            radiusHalfHeight = ta.getBoolean(index(sorted, ids[5]), false);
            widthHeightEqual = ta.getBoolean(index(sorted, ids[6]), false);
        } finally {
            ta.recycle();
        }
    }

    private static int index(int[] sorted, int id) {
        return Arrays.binarySearch(sorted, id);
    }

    /** Whether the corner radius follows the view's height (half of it). */
    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    /** Whether the view is kept square, its side the larger of its width and height. */
    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }

    /** Sets the corner radius, in pixels, and redraws the background. */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    /**
     * Sets the view's background: the fill, stroke and radius, and the pressed fill while the
     * view is pressed when one is given.
     */
    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        if (backgroundPressColor != Integer.MAX_VALUE) {
            bg.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        }
        bg.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(bg);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }
}
