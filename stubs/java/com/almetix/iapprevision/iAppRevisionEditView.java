package com.almetix.iapprevision;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the handwriting-signature SDK's grid text box, which no package registry serves:
 * the characters written one a grid cell come in as pictures and stand in lines, with spaces and
 * line breaks; the whole makes one signature picture with its stamp line. Only the members the
 * app's files call.
 */
public class iAppRevisionEditView extends View {

    /** A space or a line break among the characters. */
    private static final Bitmap SPACE = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private static final Bitmap ENTER = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private final List<Bitmap> items = new ArrayList<>();
    private int lineHeight = 100;
    private int spaceSize = 10;
    private String stampText;

    public iAppRevisionEditView(Context context) {
        this(context, null);
    }

    public iAppRevisionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /** True when no character is written. */
    public boolean isEmpty() {
        for (Bitmap item : items) {
            if (item != SPACE && item != ENTER) {
                return false;
            }
        }
        return true;
    }

    /** A line of text, such as the date, under the characters in the picture made; null for none. */
    public void setEditStampText(String text) {
        stampText = text;
    }

    /** The width saved pictures are cut down to; the dialog scales them. */
    public void setLoadBitmapSize(float size) {
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return iAppRevisionUtil.scaleBitmap(bitmap, scale);
    }

    /** Adds a written character. */
    public void insertScaleBitmap(Bitmap bitmap) {
        items.add(bitmap);
        invalidate();
    }

    public void clearEditText() {
        items.clear();
        invalidate();
    }

    /** Takes back the last character, space or line break. */
    public void undoEditText() {
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
            invalidate();
        }
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void spaceEditText() {
        items.add(SPACE);
        invalidate();
    }

    public void enterEditText() {
        items.add(ENTER);
        invalidate();
    }

    /**
     * The characters laid out at most lineCount a line, with the stamp line under them, handed on
     * as a picture and as the SVG to send; nothing when none is written.
     */
    public void createGridSVGFile(Activity activity, int lineCount, String userName, String fieldName,
                                  boolean addStamp, boolean buildHistory, CreateFinishCallBack callBack) {
        if (isEmpty() || callBack == null) {
            return;
        }
        List<List<Bitmap>> lines = lines(Math.max(1, lineCount));
        int width = 0;
        for (List<Bitmap> line : lines) {
            width = Math.max(width, lineWidth(line));
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(iAppRevisionUtil.getTime_textColor());
        text.setTextSize(iAppRevisionUtil.getTime_textSize());
        boolean stamp = addStamp && !TextUtils.isEmpty(stampText) && !TextUtils.isEmpty(stampText.trim());
        int stampHeight = stamp ? (int) Math.ceil(text.getFontSpacing()) : 0;
        if (stamp) {
            width = Math.max(width, (int) Math.ceil(text.measureText(stampText)));
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), lines.size() * lineHeight + stampHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int row = 0; row < lines.size(); row++) {
            int x = 0;
            for (Bitmap item : lines.get(row)) {
                if (item == SPACE) {
                    x += spaceSize;
                } else {
                    canvas.drawBitmap(item, x, row * lineHeight + (lineHeight - item.getHeight()) / 2f, null);
                    x += item.getWidth();
                }
            }
        }
        if (stamp) {
            canvas.drawText(stampText, 0, result.getHeight() - text.descent(), text);
        }
        callBack.getCurrentSign(result);
        callBack.getUploadData(new SavingRevisionEntity(fieldName, userName, iAppRevisionView.toSvg(result, userName)));
    }

    private List<List<Bitmap>> lines(int lineCount) {
        List<List<Bitmap>> lines = new ArrayList<>();
        List<Bitmap> line = new ArrayList<>();
        lines.add(line);
        for (Bitmap item : items) {
            if (item == ENTER || line.size() >= lineCount) {
                line = new ArrayList<>();
                lines.add(line);
                if (item == ENTER) {
                    continue;
                }
            }
            line.add(item);
        }
        return lines;
    }

    private int lineWidth(List<Bitmap> line) {
        int width = 0;
        for (Bitmap item : line) {
            width += item == SPACE ? spaceSize : item.getWidth();
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        int x = 0;
        int y = 0;
        for (Bitmap item : items) {
            if (item == ENTER || x + (item == SPACE ? spaceSize : item.getWidth()) > getWidth() && x > 0) {
                x = 0;
                y += lineHeight;
                if (item == ENTER) {
                    continue;
                }
            }
            if (item == SPACE) {
                x += spaceSize;
            } else {
                canvas.drawBitmap(item, x, y, null);
                x += item.getWidth();
            }
        }
    }
}
