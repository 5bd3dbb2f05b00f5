package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small word over a picture (a member's "canceled" or "not activated"). The target's parent
 * holds it; it shows over the target's lower part.
 */
public class BadgeView extends TextView {

    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /** Shows the badge at the given size, over the target. */
    public void show(int width, int height) {
        if (getParent() == null && target.getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) target.getParent();
            parent.addView(this, parent.indexOfChild(target) + 1);
        }
        setWidth(width);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the badge at the given size (show). */
    public void setBadgeSize(int width, int height) {
        show(width, height);
    }
}
