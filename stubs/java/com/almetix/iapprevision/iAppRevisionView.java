package com.almetix.iapprevision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the handwriting-signature SDK's signing view, which no package registry serves:
 * records the user's strokes while writing is on (with a pen only, in pen mode), takes strokes
 * back and puts them back, takes phrases in word mode, and gives what is written back as a Bitmap
 * or an SVG with a stamp; in grid mode each pause sends what was written to a handler. Only the
 * members the app's files call.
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
    private final List<Path> undone = new ArrayList<>();
    private final List<Paint> undonePaints = new ArrayList<>();
    private boolean penOnly;
    private boolean wordMode;
    private final StringBuilder words = new StringBuilder();
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shownImage;
    private Bitmap stampBitmap;
    private Bitmap gridBackground;
    private Handler revisionHandler;
    private long autoSaveMs = 1000;
    private final Runnable autoSave = new Runnable() {
        @Override
        public void run() {
            sendGridSign();
        }
    };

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

    /** The licence, with the address of an off-line licence server; the stand-in takes any. */
    public void setCopyRight(Activity activity, String copyRight, String offLineUrl) {
    }

    /** The size of the view on screen, in pixels. */
    public void setShowSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        setMinimumWidth(Math.max(0, width));
        setMinimumHeight(Math.max(0, height));
    }

    /** The width of a grid of cells, which are as high as the view. */
    public void setShowSize(int width) {
        setShowSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The width saved pictures are cut down to; the dialogs scale them. */
    public void setLoadBitmapSize(float size) {
    }

    /** Guide lines behind the writing. */
    public void setNeedRevisionGuild(boolean guide) {
        setGridStyle(guide);
    }

    /** Only a pen (stylus) writes when true; a finger too when false. */
    public void setSignSupportEbenMode(boolean penOnly) {
        this.penOnly = penOnly;
    }

    /** The text of word mode: its colour, size and typeface. */
    public void configWord(int color, float size, Typeface typeface) {
        wordPaint.setColor(color);
        wordPaint.setTextSize(Math.max(1, size));
        wordPaint.setTypeface(typeface);
        invalidate();
    }

    /** Whether word mode indents its first line; the stand-in writes it flush. */
    public void setNeedRetract(boolean retract) {
    }

    /** Word mode: the user puts in phrases (setCommonText) instead of writing. */
    public void useWordSign() {
        wordMode = true;
        writing = false;
    }

    /** Adds the phrase to the words written. */
    public void setCommonText(String text) {
        if (text != null) {
            words.append(text);
            invalidate();
        }
    }

    public void clearWord() {
        words.setLength(0);
        invalidate();
    }

    /** True when nothing is written, drawn or put in. */
    public boolean isEmpty() {
        return strokes.isEmpty() && words.length() == 0 && shownImage == null;
    }

    /** Takes back the last stroke. */
    public void undoSign() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            recomputeBounds();
            invalidate();
        }
    }

    /** Puts back the last stroke taken back. */
    public void redoSign() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            recomputeBounds();
            invalidate();
        }
    }

    /** Shows a picture, such as a sample signature, in place of the writing. */
    public void showRevisionImage(Bitmap image, boolean fit) {
        shownImage = image;
        invalidate();
    }

    public void setStampTextBottomSpace(int space) {
    }

    /** Whether saved pictures get a white ground; the stand-in's stay transparent. */
    public void setBgIsWhite(boolean white) {
    }

    /** A stamp picture put beside the signature when it is saved with a stamp; null for none. */
    public void setSVGStampBitmap(Bitmap bitmap) {
        stampBitmap = bitmap;
    }

    /** The space between the signature and the stamp picture, in pixels. */
    public int getStampBitmapPadding() {
        return MARGIN;
    }

    /** The size of the stamp's text line in the text size and colour given. */
    public EditTextLineInfo getStampTextPrefInfo(float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        float width = TextUtils.isEmpty(stampText) ? 0 : paint.measureText(stampText);
        return new EditTextLineInfo(width, paint.getFontSpacing(), textSize, color);
    }

    /** How the stamp's time line is written: the SDK's helpers keep it. */
    public void setTimeTextInfo(int width, int height, int topSpace, int textSize, int color,
                                Paint.Align align, iAppRevisionFont font) {
        iAppRevisionUtil.setTimeTextInfo(width, height, topSpace, textSize, color, align);
    }

    /** Makes the SVG of what is written, with the stamp when asked, and hands it on. */
    public void createSignSVGFile(String userName, String fieldName, boolean addStamp,
                                  boolean buildHistory, CreateFinishCallBack callBack) {
        finish(saveSign(), userName, fieldName, addStamp, callBack);
    }

    /** Makes the SVG of the picture, with the stamp when asked, and hands it on. */
    public void createBitmapSVGFile(Bitmap bitmap, String userName, String fieldName, boolean addStamp,
                                    boolean buildHistory, CreateFinishCallBack callBack) {
        finish(bitmap, userName, fieldName, addStamp, callBack);
    }

    /** Makes the SVG of the words put in, with the stamp when asked, and hands it on. */
    public void createTextSVGFile(String userName, String fieldName, boolean addStamp,
                                  boolean buildHistory, CreateFinishCallBack callBack) {
        Bitmap text = null;
        if (words.length() > 0) {
            Paint.FontMetrics metrics = wordPaint.getFontMetrics();
            text = Bitmap.createBitmap((int) Math.ceil(wordPaint.measureText(words.toString())) + 2 * MARGIN,
                    (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * MARGIN, Bitmap.Config.ARGB_8888);
            new Canvas(text).drawText(words.toString(), MARGIN, MARGIN - metrics.ascent, wordPaint);
        }
        finish(text, userName, fieldName, addStamp, callBack);
    }

    private void finish(Bitmap sign, String userName, String fieldName, boolean addStamp,
                        CreateFinishCallBack callBack) {
        if (sign == null || callBack == null) {
            return;
        }
        Bitmap result = addStamp && stampBitmap != null ? iAppRevisionUtil.spliceBitmap(sign, stampBitmap, true) : sign;
        callBack.getCurrentSign(result);
        callBack.getUploadData(new SavingRevisionEntity(fieldName, userName, toSvg(result, userName)));
    }

    /** The picture as an SVG with the signer, platform and density in its metadata. */
    static String toSvg(Bitmap picture, String userName) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
                + " width=\"" + picture.getWidth() + "\" height=\"" + picture.getHeight() + "\""
                + " viewBox=\"0 0 " + picture.getWidth() + " " + picture.getHeight() + "\">"
                + "<metadata><kg user=\"" + android.text.TextUtils.htmlEncode(userName == null ? "" : userName)
                + "\" platform=\"android\" density=\"" + density + "\"/></metadata>"
                + "<image width=\"" + picture.getWidth() + "\" height=\"" + picture.getHeight()
                + "\" xlink:href=\"data:image/png;base64,"
                + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP) + "\"/></svg>";
    }

    /**
     * Grid mode: the user writes, and each pause in the writing sends what was written to the
     * handler (message 2015).
     */
    public void setRevisionHandler(Handler handler) {
        revisionHandler = handler;
        writing = true;
    }

    public void cancelRevisionHandler() {
        removeCallbacks(autoSave);
        revisionHandler = null;
    }

    /** Grid mode on a picture for a ground. */
    public void setGridStyle(boolean grid, Bitmap background) {
        gridBackground = background;
        setGridStyle(grid);
    }

    /** How long a pause in grid mode lasts before what is written is sent. */
    public void setGridStyleAutoSaveTime(long ms) {
        autoSaveMs = ms;
    }

    /** Whether a grid cell is sent whole; the stand-in sends what is written, cut to its bounds. */
    public void setGridStyleSaveAllArea(boolean all) {
    }

    public void setGridStyleSaveTopAndBottom(boolean topAndBottom) {
    }

    private void sendGridSign() {
        Bitmap written = saveSign();
        if (written == null || revisionHandler == null) {
            return;
        }
        clearSign();
        Message message = revisionHandler.obtainMessage(2015);
        Bundle data = new Bundle();
        data.putParcelable("bitmap", written);
        message.setData(data);
        revisionHandler.sendMessage(message);
    }

    private void recomputeBounds() {
        hasBounds = false;
        bounds.setEmpty();
        RectF stroke = new RectF();
        for (Path path : strokes) {
            path.computeBounds(stroke, true);
            include(stroke.left, stroke.top);
            include(stroke.right, stroke.bottom);
        }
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
        undone.clear();
        undonePaints.clear();
        shownImage = null;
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
        if (!writing || !isEnabled() || (penOnly
                && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS
                && event.getToolType(0) != MotionEvent.TOOL_TYPE_ERASER)) {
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
                undone.clear();
                undonePaints.clear();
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
                if (revisionHandler != null) {
                    removeCallbacks(autoSave);
                    postDelayed(autoSave, autoSaveMs);
                }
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
        if (gridBackground != null) {
            canvas.drawBitmap(gridBackground, null, new RectF(0, 0, getWidth(), getHeight()), null);
        }
        if (shownImage != null) {
            canvas.drawBitmap(shownImage, (getWidth() - shownImage.getWidth()) / 2f,
                    (getHeight() - shownImage.getHeight()) / 2f, null);
        }
        if (wordMode && words.length() > 0) {
            canvas.drawText(words.toString(), MARGIN, MARGIN - wordPaint.getFontMetrics().ascent, wordPaint);
        }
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
