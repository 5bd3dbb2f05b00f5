/*
 * Draws an icon at the left and a 2-pixel line along the bottom in onDraw. Both use the focused
 * look while this layout or any child holds focus, as hasFocus reports. Redraws come from
 * requestChildFocus when a child gains focus, and from a tree-wide focus listener registered only
 * while attached. setLeftDrawable loads both icons and widens the left padding so children sit
 * clear of the icon.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * An input row with an icon on the left and a line under it; icon and line change while a
 * field in the row has the focus.
 */
public class LineLinearLayout extends LinearLayout {

    /**
     * Its colour is reset on every draw, so one Paint serves both states.
     */
    private final Paint linePaint = new Paint();
    private Drawable normalIcon;
    private Drawable focusedIcon;
    /**
     * Focus leaving the row does not pass through requestChildFocus, so this listener triggers the
     * redraw back to the normal look.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    invalidate();
                }
            };

    public LineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and without this neither the icon nor the line
        // would be drawn.
        setWillNotDraw(false);
    }

    public void setLeftDrawable(int normalId, int focusedId) {
        normalIcon = getResources().getDrawable(normalId, null);
        focusedIcon = getResources().getDrawable(focusedId, null);
        // Left padding is 1.5 times the icon width: a 48 px icon gives 72 px, leaving 24 px
        // between icon and children. The other paddings are kept.
        setPadding(normalIcon.getIntrinsicWidth() * 3 / 2, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the view tree does not keep notifying a
        // detached view.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = hasFocus();
        Drawable icon = focused ? focusedIcon : normalIcon;
        if (icon != null) {
            // Centres the icon vertically: a height of 100 and an icon height of 40 give a top of
            // 30.
            int top = (getHeight() - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(0, top, icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
            icon.draw(canvas);
        }
        linePaint.setColor(focused ? Color.rgb(0x2D, 0x7B, 0xE5) : Color.LTGRAY);
        // onDraw runs before the children draw, so children reaching the bottom two pixels paint
        // over the line.
        canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), linePaint);
    }
}
