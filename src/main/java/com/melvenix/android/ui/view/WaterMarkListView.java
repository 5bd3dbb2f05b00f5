/*
 * Draws the watermark text over the list's rows after the rows are drawn. The text is the company
 * name and the user name joined by a space, in faint black, repeated down the view every six text
 * heights. Each setter stores its value and invalidates, so the next draw shows the change.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list drawn over with the company's and user's names, when the company wants a watermark. */
public class WaterMarkListView extends ListView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String companyName = "";
    private String userName = "";
    private boolean showWaterMark;

    public WaterMarkListView(Context context) {
        super(context);
        init();
    }

    public WaterMarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Alpha 40 out of 255 keeps the text faint over the rows.
        paint.setColor(Color.argb(40, 0, 0, 0));
        paint.setTextSize(getResources().getDisplayMetrics().density * 14);
    }

    public void setWaterMarkCompanyName(String companyName) {
        this.companyName = companyName;
        invalidate();
    }

    public void setWaterMarkUserName(String userName) {
        this.userName = userName;
        invalidate();
    }

    public void setIsShowWaterMark(boolean show) {
        showWaterMark = show;
        invalidate();
    }

    public boolean isShowWaterMark() {
        return showWaterMark;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the mark on top of the child rows rather than under them.
        super.dispatchDraw(canvas);
        if (showWaterMark) {
            String mark = companyName + " " + userName;
            // For example, at density 2 the text size is 28 px, so step is 168: lines go at y =
            // 168, 336, … while below the height, each at x = 56.
            float step = paint.getTextSize() * 6;
            for (float y = step; y < getHeight(); y += step) {
                canvas.drawText(mark, step / 3, y, paint);
            }
        }
    }
}
