package com.galvonex.accessibilitysdk.coverViewManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.galvonex.accessibilitysdk.res.ResStyleable;

/**
 * Circular progress view drawn as a filled circle, a rim, and a bar arc. While spinning, a
 * barLength-degree bar rotates. Otherwise the bar sweeps progress degrees clockwise from the top.
 */
public class ProgressWheel extends View {
    private int viewHeight;
    private int viewWidth;

    // Sizes (with defaults)
    private int circleRadius = 100;
    private int innerCircleRadius = 80;
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private float contourSize = 0f;

    // Padding (with defaults)
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    // Colors (with defaults)
    private int barColor = 0xAA000000;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;

    // Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint contourPaint = new Paint();

    // Rectangles
    private RectF circleBounds = new RectF();
    private RectF rimBounds = new RectF();

    // Animation
    // The number of degrees the wheel advances on each frame
    private float spinSpeed = 2f;
    // The number of millis to delay between each frame
    private int delayMillis = 10;
    // The position in the progress the wheel is currently at
    private float progress = 0.0f;
    // Whether the progress wheel is currently spinning
    boolean spinning = false;


    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read and the TypedArray is recycled inside applyAttributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResStyleable.ProgressWheel);
        applyAttributes(a);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        // getPadding* are overridden below and return this class's fields, not the View's padding.
        int desiredWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int desiredHeight = parentHeight - getPaddingTop() - getPaddingBottom();

        int allowedWidthWithMode = MeasureSpec.getMode(widthMeasureSpec);
        int allowedHeightWithMode = MeasureSpec.getMode(heightMeasureSpec);

        // When both sizes are constrained, the smaller one wins to keep the view square. For
        // example, 300x200 content becomes 200x200.
        if (allowedWidthWithMode != MeasureSpec.UNSPECIFIED && allowedHeightWithMode != MeasureSpec.UNSPECIFIED) {
            if (desiredWidth > desiredHeight) {
                desiredWidth = desiredHeight;
            } else {
                desiredHeight = desiredWidth;
            }
        } else {
            // When unconstrained, both take the larger size. For example, 120 and 80 become
            // 120x120.
            desiredWidth = Math.max(desiredHeight, desiredWidth);
            desiredHeight = Math.max(desiredHeight, desiredWidth);
        }

        desiredWidth = getPaddingLeft() + desiredWidth + getPaddingRight();
        desiredHeight = getPaddingTop() + desiredHeight + getPaddingBottom();

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        this.viewWidth = w;
        this.viewHeight = h;
        // Bounds must be computed before paints and the redraw use them.
        setupBounds();
        setupPaints();
        invalidate();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    private void setupBounds() {
        // Width should equal to Height, find the min value to setup the circle
        int minValue = Math.min(viewWidth, viewHeight);

        // Calc the Offset if needed
        int xOffset = viewWidth - minValue;
        int yOffset = viewHeight - minValue;

        // Add the offset
        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        // The circle is inset 1.5 bar widths and the rim 1 bar width. With barWidth 20, that is 30
        // px and 20 px inside the padding.
        circleBounds = new RectF(paddingLeft + barWidth*1.5f,
                paddingTop + barWidth*1.5f,
                width - paddingRight - barWidth*1.5f,
                height - paddingBottom - barWidth*1.5f);

        rimBounds = new RectF(paddingLeft + barWidth,
                paddingTop + barWidth,
                width - paddingRight - barWidth,
                height - paddingBottom - barWidth);

        // For example, width 200, paddingRight 5 and barWidth 20 give circleRadius 87 and
        // innerCircleRadius 68.
        circleRadius = ((width - paddingRight - barWidth)/2);
        innerCircleRadius = circleRadius - barWidth + 1;
    }


    private void applyAttributes(TypedArray a) {
        // Gets the attribute values, or set the defaults
        barWidth = (int) a.getDimension(ResStyleable.ProgressWheel_pwBarWidth, barWidth);
        rimWidth = (int) a.getDimension(ResStyleable.ProgressWheel_pwRimWidth, rimWidth);
        // Read as a dimension, so the value is density-scaled, then truncated. For example, 2.5
        // becomes 2.
        spinSpeed = (int) a.getDimension(ResStyleable.ProgressWheel_pwSpinSpeed, spinSpeed);
        barLength = (int) a.getDimension(ResStyleable.ProgressWheel_pwBarLength, barLength);

        delayMillis = a.getInteger(ResStyleable.ProgressWheel_pwDelayMillis, delayMillis);
        // Negative delays fall back to 10 ms; 0 is kept.
        if (delayMillis < 0) {
            delayMillis = 10;
        }

        barColor = a.getColor(ResStyleable.ProgressWheel_pwBarColor, barColor);
        rimColor = a.getColor(ResStyleable.ProgressWheel_pwRimColor, rimColor);
        circleColor = a.getColor(ResStyleable.ProgressWheel_pwCircleColor, circleColor);
        contourColor = a.getColor(ResStyleable.ProgressWheel_pwContourColor, contourColor);
        contourSize = a.getDimension(ResStyleable.ProgressWheel_pwContourSize, contourSize);

        // Recycled once after the last read; the array must not be touched afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start 360, sweep 360 draws a full circle.
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
        canvas.drawArc(rimBounds, 360, 360, false, rimPaint);

        if (spinning) {
            // Angles run clockwise from 3 o'clock, so subtracting 90 starts at 12 o'clock.
            canvas.drawArc(rimBounds, progress - 90, barLength, false, barPaint);
        } else {
            canvas.drawArc(rimBounds, -90, progress, false, barPaint);
        }

        if (spinning) {
            // Advancing from onDraw drives the animation. Each frame schedules the next until
            // spinning is false.
            advanceSpin();
        }
    }

    private void advanceSpin() {
        progress += spinSpeed;

        // Wraps only after passing 360. With speed 2 the sequence is 358, 360, then 362 becomes 0.
        if (progress > 360) {
            progress = 0f;
        }

        this.postInvalidateDelayed(this.delayMillis);
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0.0f;
        postInvalidate();
    }

    public void startSpinning() {
        spinning = true;
        postInvalidate();
    }

    /**
     * Stops spinning. The value is a sweep in degrees, where 360 is a full ring.
     */
    public void setProgress(int i) {
        spinning = false;

        progress = i;

        postInvalidate();
    }

    public int getBarLength() {
        return barLength;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getProgress() {
        return (int) progress;
    }
}
