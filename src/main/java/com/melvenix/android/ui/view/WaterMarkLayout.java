package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout that, when the watermark is on, draws the user's name and the company's name in
 * faint slanted rows over everything it holds, so a screenshot shows who took it. It stacks what
 * it holds from the top down; collapsed, it shows its first three rows and its last two (the
 * button that expands it and what follows).
 */
public class WaterMarkLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showWaterMark;
    private String userName = "";
    private String companyName = "";

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        paint.setColor(Color.argb(40, 128, 128, 128));
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIsShowWaterMark(boolean show) {
        showWaterMark = show;
        invalidate();
    }

    public void setWaterMarkUserName(String name) {
        userName = name == null ? "" : name;
        invalidate();
    }

    public void setWaterMarkCompanyName(String name) {
        companyName = name == null ? "" : name;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String text = (userName + "  " + companyName).trim();
        if (!showWaterMark || text.length() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float step = paint.measureText(text) + paint.getTextSize() * 4;
        float lineHeight = paint.getTextSize() * 6;
        int size = (int) Math.hypot(getWidth(), getHeight());
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // The rows cover the layout's diagonal, so the slant leaves no corner bare.
        for (float y = (getHeight() - size) / 2f; y < (getHeight() + size) / 2f; y += lineHeight) {
            for (float x = (getWidth() - size) / 2f; x < (getWidth() + size) / 2f; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    /** Shows every row. */
    public void expand() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /** Hides the rows after the first three, except the last two. */
    public void collapse() {
        for (int i = 3; i < getChildCount() - 2; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }
}
