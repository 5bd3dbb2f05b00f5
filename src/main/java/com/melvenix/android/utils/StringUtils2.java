package com.melvenix.android.utils;

import android.content.Context;

/**
 * The text helpers (com.melvenix.android.util.StringUtils2) with the size conversion that the
 * recommendation screen calls.
 */
public class StringUtils2 extends com.melvenix.android.util.StringUtils2 {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
