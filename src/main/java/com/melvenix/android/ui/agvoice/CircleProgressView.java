/*
 * Draws a progress ring around an avatar. refreshDrawData takes an old and a new progress in
 * percent plus the fraction of the change to show, converts both values to degrees and requests a
 * redraw. onDraw then strokes an arc centered in the view, starting at the bottom and sweeping
 * clockwise to the interpolated angle. Nothing is drawn until data has been supplied.
 */
package com.melvenix.android.ui.agvoice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvenix.client.R;

public class CircleProgressView extends View {
    private Paint mPaint;
    private RectF mArcRectF;

    private static final int START_ARC = 90;
    private int mProgressColor;
    private int STROKE_WIDTH; // 圆环宽度
    private int mRadius; // 圆环半径

    private int mPosX;
    private int mPosY;

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mArcRectF = new RectF();
        mProgressColor = context.getResources().getColor(R.color.agora_color_fc10);
        STROKE_WIDTH = (int) context.getResources().getDimension(R.dimen.agroa_avatar_ring_width);
        // The default radius is half the avatar size plus the ring width.
        mRadius = STROKE_WIDTH + (int) context.getResources().getDimension(R.dimen.agroa_mid_avatar_size) / 2;
    }

    public void setRadius(int radius) {
        // The argument is the avatar radius; the ring width is added the same way as in init.
        mRadius = STROKE_WIDTH + radius;
    }

    public static class RingData {
        int oldProgress;
        int newProgress;
        float changePercent;

        public RingData(int oldProgress, int newProgress, float changePercent) {
            this.oldProgress = oldProgress;
            this.newProgress = newProgress;
            this.changePercent = changePercent;
        }
    }

    private RingData mDrawData;
    public void refreshDrawData(RingData drawData) {
        mDrawData = drawData;
        // Converts percent to degrees by multiplying by 3.6 and truncating, so 50 becomes 180 and
        // 33 becomes 118. The data must not be null, because its fields are read here.
        mOldProgress = (int) (mDrawData.oldProgress * 3.6);
        mNewProgress = (int) (mDrawData.newProgress * 3.6);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        if (mDrawData == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        drawProgress(canvas);
    }

    private int mOldProgress;
    private int mNewProgress;
    private int mCurrentProgress;

    private void drawProgress(Canvas canvas) {
        mPaint.setColor(mProgressColor);
        mPosX = getWidth() / 2;
        mPosY = getHeight() / 2;
        mArcRectF.set(mPosX - mRadius, mPosY - mRadius, mPosX + mRadius, mPosY + mRadius);
        // Example: old 25 and new 75 become 90 and 270 degrees. With changePercent 0.5 the sweep
        // is 90 + 180 * 0.5 = 180, and at 1 it reaches the full new value.
        mCurrentProgress = mOldProgress + (int) ((mNewProgress - mOldProgress) * mDrawData.changePercent);
        // In drawArc, angle 90 is the bottom of the circle and positive sweeps run clockwise.
        // Passing false leaves the center out, so only a ring segment is stroked.
        canvas.drawArc(mArcRectF, START_ARC, mCurrentProgress, false, mPaint);
    }

}
