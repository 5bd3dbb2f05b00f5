package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A document field's signatures: the SVG files signed into it before (history), their pictures
 * once read, the one being written now, and where the next one goes.
 */
public class FieldSVGEntity {

    private final String fieldTag;
    private List<String> historyPathList;
    private List<Drawable> drawableList;
    private Drawable currentDrawable;
    private RectF preRectF;

    public FieldSVGEntity(String fieldTag) {
        this.fieldTag = fieldTag;
    }

    public String getFieldTag() {
        return fieldTag;
    }

    public List<String> getHistory_path_list() {
        return historyPathList;
    }

    public void setHistory_path_list(List<String> historyPathList) {
        this.historyPathList = historyPathList;
    }

    /** The history's pictures, once read. */
    public List<Drawable> getHistory_drawable_list() {
        return drawableList;
    }

    public void setDrawable_list(List<Drawable> drawableList) {
        this.drawableList = drawableList;
    }

    public Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    public void setCurrentDrawable(Drawable currentDrawable) {
        this.currentDrawable = currentDrawable;
    }

    /** The area the history covers, below which the next signature goes. */
    public RectF getPre_rectF() {
        return preRectF;
    }

    public void setPre_rectF(RectF preRectF) {
        this.preRectF = preRectF;
    }
}
