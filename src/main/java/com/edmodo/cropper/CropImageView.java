/*
 * Shows a bitmap scaled to fit the view, shades the part of it outside a movable crop window, and
 * cuts the window's region out at the bitmap's own pixel size. setImageBitmap and rotateImage both
 * go through show(), which rebuilds the turned bitmap and calls fit() to place imageRect (the
 * picture's rectangle on screen) and reset the window to its middle. onSizeChanged also calls
 * fit(), so a picture set before layout is placed once the view has a size. Touches change only
 * the window, which stays inside imageRect, and getCroppedImage maps the window back through the
 * same fit scale.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture whole, with a crop window over it that a drag moves, or resizes when it starts
 * at a corner; the picture turns in steps, and the part under the window comes out as a bitmap.
 * The cropper library that registries serve lacks the turned angle the crop screen reads, so the
 * project keeps this one.
 */
public class CropImageView extends View {

    /** Guide lines never, while the window is dragged, or always. */
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * Smallest side a corner drag may leave the window, in dp; it is multiplied by the display
     * density where used, so at density 3 the window keeps at least 120 px each way.
     */
    private static final float MIN_SIZE_DP = 40;
    /**
     * How far on each axis, in dp, a touch may land from a window corner and still grab it; at
     * density 2 that is a square 96 px wide around each corner.
     */
    private static final float CORNER_DP = 24;

    /**
     * The paints get their colours and widths in the constructor; shadePaint darkens the picture
     * outside the window.
     */
    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Where the turned picture is drawn, in view coordinates; empty until there is both a picture
     * and a laid-out view.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop window in view coordinates; fit and drag keep it inside imageRect.
     */
    private final RectF window = new RectF();
    /**
     * source is the picture as given; shown is source turned by degrees, and is the same object as
     * source when degrees is 0.
     */
    private Bitmap source;
    private Bitmap shown;
    /**
     * Kept in 0..359 by rotateImage.
     */
    private int degrees;
    private int guidelines = GUIDELINES_ON_TOUCH;
    /**
     * True while a gesture that started on the window is under way; it also turns the guides on in
     * GUIDELINES_ON_TOUCH mode.
     */
    private boolean dragging;
    /**
     * Index from cornerAt of the corner being dragged, or -1 when the whole window moves or no
     * gesture is active.
     */
    private int corner = -1;
    /**
     * The previous touch point, so that each move applies only the change since the last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel sizes are dp times density: at density 2 the outline is 4 px wide and the guides 2
        // px.
        float density = getResources().getDisplayMetrics().density;
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0xB0000000);
    }

    /**
     * onDraw tests only GUIDELINES_ON and GUIDELINES_ON_TOUCH, so any other value draws no guides;
     * invalidate shows the change at once.
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The picture to crop, not turned; the window starts over most of it. */
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        // A new picture always starts upright, whatever the previous one was turned to.
        degrees = 0;
        show();
    }

    /** Turns the picture by the angle, clockwise, and puts the window back over it. */
    public void rotateImage(int angle) {
        if (source == null) {
            return;
        }
        // The second modulo keeps negative sums in range: from 0, rotateImage(-90) gives (-90 %
        // 360 + 360) % 360 = 270; from 270, rotateImage(450) gives (720 % 360 + 360) % 360 = 0.
        degrees = ((degrees + angle) % 360 + 360) % 360;
        // show() turns the untouched source by the total angle, so repeated turns do not stack
        // resampling.
        show();
    }

    /** How far the picture is turned now, 0 to 359 degrees. */
    public int getDegreesRotated() {
        return degrees;
    }

    /** The part of the turned picture under the window, at the picture's own size; null without one. */
    public Bitmap getCroppedImage() {
        // Null when there is no picture or the view has not been laid out yet.
        if (shown == null || imageRect.isEmpty()) {
            return null;
        }
        // One factor maps view pixels back to bitmap pixels on both axes, since fit scales
        // uniformly: a 2000-px-wide bitmap drawn 500 px wide gives 4, so a window 100 px in from
        // imageRect.left starts at bitmap x 400.
        float scale = shown.getWidth() / imageRect.width();
        int left = clamp((window.left - imageRect.left) * scale, shown.getWidth() - 1);
        int top = clamp((window.top - imageRect.top) * scale, shown.getHeight() - 1);
        // Width is cut so left plus width stays within the bitmap, and kept at least 1 because
        // createBitmap needs a positive size; height below works the same way.
        int width = Math.max(1, Math.min(Math.round(window.width() * scale), shown.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(window.height() * scale), shown.getHeight() - top));
        return Bitmap.createBitmap(shown, left, top, width, height);
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }

    private void show() {
        if (source == null) {
            shown = null;
        } else if (degrees == 0) {
            shown = source;
        } else {
            // createBitmap sizes the result to the turned bounds, so a 90 or 270 degree turn swaps
            // width and height; true asks for filtering.
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        // Every new picture or angle resets the window through fit.
        fit();
        invalidate();
    }

    /** Fits the picture into the view and the window over the middle four fifths of it. */
    private void fit() {
        // Before layout the view's size is 0; emptying both rects makes onDraw and getCroppedImage
        // skip until onSizeChanged calls fit again.
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            window.setEmpty();
            return;
        }
        // The smaller ratio makes the whole picture fit: a 1000×500 bitmap in a 400×400 view gives
        // min(0.4, 0.8) = 0.4, drawn 400×200 with 100 px free above and below.
        float scale = Math.min(getWidth() / (float) shown.getWidth(), getHeight() / (float) shown.getHeight());
        float width = shown.getWidth() * scale;
        float height = shown.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);
        window.set(imageRect);
        // A tenth off each side leaves the window at four fifths of each size: a 400×200 picture
        // gets a 320×160 window.
        window.inset(width / 10, height / 10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize also resets the window to the middle.
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null || imageRect.isEmpty()) {
            return;
        }
        // A null source rectangle draws the whole bitmap, scaled into imageRect.
        canvas.drawBitmap(shown, null, imageRect, null);
        // Full-width bands above and below the window, then the left and right pieces between
        // them, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shadePaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shadePaint);
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && dragging)) {
            // i = 1 and 2 give the two lines at the thirds in each direction.
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
        // Drawn last so the outline lies over the shade and the guides.
        canvas.drawRect(window, windowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture no touch is consumed, so events go to the views behind.
        if (shown == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are checked first, so a touch near a corner resizes even when it is also
                // inside the window.
                corner = cornerAt(x, y);
                dragging = corner >= 0 || window.contains(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for a down outside the window means the view gets no further
                // events of that gesture.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                // Any other action, including up and cancel, ends the gesture.
                return true;
            default:
                dragging = false;
                corner = -1;
                invalidate();
                return true;
        }
    }

    /** The corner near the point: 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 none. */
    private int cornerAt(float x, float y) {
        float reach = CORNER_DP * getResources().getDisplayMetrics().density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        // The first match in order 0 to 3 wins, which decides the corner when a small window makes
        // the corner squares overlap.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With no corner the whole window moves, each delta clamped so it stays inside imageRect: a
     * window 10 px right of imageRect.left moved by dx -30 moves only -10.
     */
    private void drag(float dx, float dy) {
        float min = MIN_SIZE_DP * getResources().getDisplayMetrics().density;
        if (corner < 0) {
            dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, dx));
            dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        // Corners 0 and 3 move the left edge, 1 and 2 the right; below, 0 and 1 move the top, 2
        // and 3 the bottom.
        if (corner == 0 || corner == 3) {
            // The edge stops at the picture's edge and at min pixels from the opposite edge.
            window.left = Math.max(imageRect.left, Math.min(window.right - min, window.left + dx));
        } else {
            window.right = Math.min(imageRect.right, Math.max(window.left + min, window.right + dx));
        }
        if (corner == 0 || corner == 1) {
            window.top = Math.max(imageRect.top, Math.min(window.bottom - min, window.top + dy));
        } else {
            window.bottom = Math.min(imageRect.bottom, Math.max(window.top + min, window.bottom + dy));
        }
    }
}
