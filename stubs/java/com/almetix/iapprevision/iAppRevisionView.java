package com.almetix.iapprevision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the handwriting-signature SDK's signing view, which no package registry serves:
 * records the user's strokes while writing is on and gives them back as a Bitmap. Only the
 * members the app calls.
 */
public class iAppRevisionView extends View {

    /** Space around the strokes in the saved picture, in pixels. */
    private static final int MARGIN = 8;

    private final List<Path> strokes = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private final RectF bounds = new RectF();
    private final Paint gridPaint = new Paint();
    private Paint pen = newPen(Color.BLACK, 10, 0);
    private Path current;
    private boolean writing;
    private boolean grid;
    private boolean hasBounds;
    private String fieldName;
    private String stampText;

    public iAppRevisionView(Context context) {
        this(context, null);
    }

    public iAppRevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
    }

    private static Paint newPen(int color, float width, int type) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, width));
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 0 a round pen; any other type a flat-tipped brush.
        paint.setStrokeCap(type == 0 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        return paint;
    }

    /** The licence the SDK checks; the stand-in takes any. */
    public void setCopyRight(Activity activity, String copyRight) {
    }

    /** The pen for the strokes that follow: its colour, width in pixels and type. */
    public void configSign(int color, float width, int type) {
        pen = newPen(color, width, type);
    }

    /** The form field the signature is for. */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /** A line of text, such as the date, put under the signature in the saved picture. */
    public void setStampText(String stampText) {
        this.stampText = stampText;
    }

    /** Lets the user write on the view. */
    public void useWriteSign() {
        writing = true;
    }

    /** Draws guide lines that split the view into square cells, one character a cell. */
    public void setGridStyle(boolean grid) {
        this.grid = grid;
        invalidate();
    }

    /** Wipes out everything written. */
    public void clearSign() {
        strokes.clear();
        paints.clear();
        bounds.setEmpty();
        hasBounds = false;
        current = null;
        invalidate();
    }

    /**
     * The strokes written, cut to their bounds on a transparent ground, with the stamp text under
     * them; null when nothing is written.
     */
    public Bitmap saveSign() {
        if (strokes.isEmpty()) {
            return null;
        }
        float pad = MARGIN + maxPenWidth() / 2;
        Paint text = null;
        float textHeight = 0;
        float textWidth = 0;
        if (!TextUtils.isEmpty(stampText)) {
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(paints.get(paints.size() - 1).getColor());
            text.setTextSize(Math.max(24, getResources().getDisplayMetrics().density * 14));
            textHeight = text.getTextSize() + MARGIN;
            textWidth = text.measureText(stampText);
        }
        int width = (int) Math.ceil(Math.max(bounds.width() + 2 * pad, textWidth + 2 * MARGIN));
        int height = (int) Math.ceil(bounds.height() + 2 * pad + textHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.translate(pad - bounds.left, pad - bounds.top);
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), paints.get(i));
        }
        canvas.restore();
        if (text != null) {
            canvas.drawText(stampText, width - MARGIN - textWidth, height - MARGIN, text);
        }
        return bitmap;
    }

    private float maxPenWidth() {
        float max = 0;
        for (Paint paint : paints) {
            max = Math.max(max, paint.getStrokeWidth());
        }
        return max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!writing || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Path();
                current.moveTo(x, y);
                // A tap leaves a dot.
                current.lineTo(x + 0.1f, y);
                strokes.add(current);
                paints.add(pen);
                include(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        current.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                        include(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    current.lineTo(x, y);
                    include(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                    include(x, y);
                }
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void include(float x, float y) {
        if (hasBounds) {
            bounds.union(x, y);
        } else {
            bounds.set(x, y, x, y);
            hasBounds = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (grid) {
            float cell = Math.max(1, getHeight());
            for (float x = cell; x < getWidth(); x += cell) {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            }
        }
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), paints.get(i));
        }
    }
}
