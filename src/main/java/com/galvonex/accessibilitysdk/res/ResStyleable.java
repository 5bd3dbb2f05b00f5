/*
 * Re-exports the generated ProgressWheel styleable array and its attribute indexes under the same
 * names, so views that read these attributes refer to this class instead of R.
 */
package com.galvonex.accessibilitysdk.res;

import com.galvonex.accessibilitysdk.R;

/** The SDK's styleables, under the names its views use. */
public final class ResStyleable {
    /**
     * The array to pass to obtainStyledAttributes; each int below is an index into the TypedArray
     * it returns, valid only with this same array.
     */
    public static final int[] ProgressWheel = R.styleable.ProgressWheel;
    public static final int ProgressWheel_pwBarWidth = R.styleable.ProgressWheel_pwBarWidth;
    public static final int ProgressWheel_pwRimWidth = R.styleable.ProgressWheel_pwRimWidth;
    public static final int ProgressWheel_pwSpinSpeed = R.styleable.ProgressWheel_pwSpinSpeed;
    public static final int ProgressWheel_pwBarLength = R.styleable.ProgressWheel_pwBarLength;
    public static final int ProgressWheel_pwDelayMillis = R.styleable.ProgressWheel_pwDelayMillis;
    public static final int ProgressWheel_pwBarColor = R.styleable.ProgressWheel_pwBarColor;
    public static final int ProgressWheel_pwRimColor = R.styleable.ProgressWheel_pwRimColor;
    public static final int ProgressWheel_pwCircleColor = R.styleable.ProgressWheel_pwCircleColor;
    public static final int ProgressWheel_pwContourColor = R.styleable.ProgressWheel_pwContourColor;
    public static final int ProgressWheel_pwContourSize = R.styleable.ProgressWheel_pwContourSize;
}
