/*
 * Shows a tip in a padded dark-gray TextView sized to its text, with touches outside allowed.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown over a screen (white text on dark), until dismissed.
 */
public class TipPopupWindow extends PopupWindow {

    public TipPopupWindow(Context context, String tip) {
        super(context);
        TextView text = new TextView(context);
        // Converts 8 dp into pixels using the screen density, so a density of 2 gives 16 px of
        // padding on every side.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(Color.DKGRAY);
        text.setTextColor(Color.WHITE);
        text.setText(tip);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }
}
