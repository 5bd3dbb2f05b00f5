/*
 * Provides an editing overlay that paints freehand lines, mosaic strokes and eraser strokes, plus
 * one draggable, rotatable and scalable block of text, over a base image fitted into the view.
 * Each stroke becomes a FingerAction in fingerActions. Line strokes are drawn in view coordinates
 * into mLineDrawBit. Mosaic and eraser strokes are stored in image-pixel coordinates, and the
 * whole mosaic layer is rebuilt from them by masking the mosaic cover bitmap. onLayout computes
 * mImageRect, the aspect-fitted image area that drawing, touch mapping and text wrapping depend
 * on; setResource must supply the image before mosaic or eraser touches are accepted, and undo
 * replays the remaining actions into both layers.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义画板view
 *
 */
public class CustomPaintView  extends View {

    /**
     * Each constructor runs init before initView; initView uses field initializers such as
     * mTextPaint and mDeleteRect, which Java has already run once the super call returns.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initView(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initView(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initView(context);
    }

    public CustomPaintView(Context context) {
        super(context);
        init(context);
        initView(context);
    }

    /**
     * Kind of a recorded stroke, which decides the layer that replays it: PATH_LINE strokes go
     * into the line bitmap, PATH_MOSAIC strokes add to the mosaic mask and PATH_ERASER strokes
     * clear it.
     */
    public enum PathType {
        PATH_LINE,
        PATH_MOSAIC,
        PATH_ERASER,
    }

    //当前保存图的宽高
    private int mImageWidth;
    /**
     * These two fields hold the pixel size of the base bitmap given to setResource; while either
     * stays 0, onLayout leaves mImageRect unchanged, updatePathMosaic does nothing and mosaic or
     * eraser touches are rejected.
     */
    private int mImageHeight;

    //记录每一步操作
    private List<FingerAction> fingerActions;
    //当前操作
    private FingerAction fingerAction;
    //是否首次测量
    private boolean isInitLayout = true;

    /**
     * Receives step and text-selection callbacks; every call site checks it for null, so it may be
     * left unset.
     */
    private ActionStepListener actionStepListener;

    /*底图*/
    private Bitmap bmBaseLayer;
    /*画笔*/
    private Bitmap mLineDrawBit;
    /**
     * Paint for live line strokes; its current stroke width is copied into each new FingerAction,
     * and updatePathLine borrows it for replay and then restores its colour and width.
     */
    private Paint mLinePaint;
    /*擦除*/
    private Paint mEraserPaint;
    /*马赛克*/
    private Paint mosaicoPaint;
    /**
     * Image-sized result of updatePathMosaic: the cover bitmap kept only where mosaic strokes,
     * minus eraser strokes, have been painted; onDraw scales it into mImageRect.
     */
    private Bitmap bmMosaicLayer;

    /**
     * Bitmap returned by BitmapUtils.getMosaic for the base image; it is drawn at the origin of
     * the image-sized layer and is recycled before being replaced.
     */
    private Bitmap bmCoverStyle;

    //画笔可绘区域
    private Rect mImageRect;
    //整个控件可绘后区域
    private Rect fullRect;
    //绘图
    private Canvas mPaintCanvas = null;
    //绘图模式
    private EditModel currentModel = EditModel.DRAW_LINE;
    //是否需要保存新绘图
    private boolean needSave = false;
    /**
     * Colour stored into each new line stroke and restored on mLinePaint after replay; it stays 0
     * until setLineColor is called.
     */
    private int mLineColor;
    private int minDistance = 5;

    /**
     * Callbacks for the host: onOneStepStart when a stroke or text edit begins, onStepsCallBack
     * with the number of recorded strokes, onOneStepDone when a change is finished, onTextSelected
     * when the text box is pressed and released, and onTextClick for a quick tap on the text.
     */
    public interface ActionStepListener {

        void onStepsCallBack(int steps);

        void onOneStepStart();

        void onOneStepDone();

        void onTextSelected(boolean hasSelect);

        void onTextClick();
    }

    public ActionStepListener getStepBackListener() {
        return actionStepListener;
    }

    public void setStepBackListener(ActionStepListener actionStepListener) {
        this.actionStepListener = actionStepListener;
    }

    /**
     * Becomes true after setResource, any drawn stroke segment and any text change, move or
     * resize; only reset sets it back to false.
     */
    public boolean isNeedSave() {
        return needSave;
    }

    /**
     * Switching mode hides the text help box; in eraser mode the line paint colour becomes 0, a
     * fully transparent ARGB value, until setLineColor or a replay sets it again.
     */
    public void setCurrentModel(EditModel currentModel) {
        this.isShowHelpBox = false;
        this.currentModel = currentModel;
        this.mLinePaint.setColor(currentModel == EditModel.DRAW_ERASER ? 0 : mLineColor);
        invalidate();
    }

    /**
     * Creates the stroke paints and the action list; the 25-pixel width of mLinePaint is the
     * default line width, while updatePathMosaic uses its own fixed width.
     */
    private void init(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStrokeWidth(25f);

        mEraserPaint = new Paint();
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(25f);

        fingerActions = new ArrayList<>();

        mosaicoPaint = new Paint();
        mosaicoPaint.setAntiAlias(true);
        mosaicoPaint.setStyle(Paint.Style.STROKE);
        mosaicoPaint.setStrokeWidth(25f);
        mosaicoPaint.setColor(0xFF2A5CAA);

        mImageRect = new Rect();
        fullRect = new Rect();
        // Keeps onDraw enabled so the layers and the text are painted.
        setWillNotDraw(false);
    }

    /**
     * 初始化文字相关的图标、画笔和区域
     */
    private void initView(Context context) {
        debugPaint.setColor(Color.parseColor("#66ff0000"));

        // The three icons are decoded once; their full bounds become the source rects, and the
        // fixed RectF sizes below are their on-screen sizes in pixels.
        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate_drag_icon);
        mDustbinBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_text_icon);

        mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
        mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
        mDustbinRect.set(0, 0, mDustbinBitmap.getWidth(), mDustbinBitmap.getHeight());

        mDeleteDstRect = new RectF(0, 0, 60, 60);
        mRotateDstRect = new RectF(0, 0, 60, 60);
        mDustbinDstRect = new RectF(0, 0, 80, 80);
        mDustbinAreaDstRect = new RectF(0, 0, 70, 70);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TEXT_SIZE_DEFAULT);
        mTextPaint.setAntiAlias(true);
        // The later LEFT alignment overrides CENTER; drawText relies on left alignment when it
        // starts every line at x minus half the widest line.
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setStyle(Paint.Style.STROKE);
        mHelpPaint.setAntiAlias(true);
        mHelpPaint.setStrokeWidth(4);

        mDustbinPaint.setColor(Color.RED);
        mDustbinPaint.setStyle(Paint.Style.FILL);
        mDustbinPaint.setAntiAlias(true);
        mDustbinPaint.setStrokeWidth(4);

        mImageRect = new Rect();
        fullRect = new Rect();
    }

    public Rect getmImageRect() {
        return mImageRect;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line bitmap takes the measured view size and is created only once, or again after
        // onDetachedFromWindow has set it to null.
        if (null == mLineDrawBit) {
            generatorBit();
        }
        // Only the first measure centres the text anchor; later measures keep the user's text
        // position.
        if (isInitLayout) {
            isInitLayout = false;
            resetView();
        }
    }

    /**
     * Puts the text anchor at the view centre, clears rotation and scale, and drops the text,
     * which removes it from the screen because onDraw skips empty text.
     */
    public void resetView() {
        textX = getMeasuredWidth() / 2;
        textY = getMeasuredHeight() / 2;
        mTextRotateAngle = 0f;
        mTextScale = 1;
        mText = null;
        mTextContents.clear();
    }

    /**
     * 图生成
     */
    private void generatorBit() {
        // Does nothing before the view has a positive measured size, so mPaintCanvas stays null
        // until then.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mLineDrawBit = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mPaintCanvas = new Canvas(mLineDrawBit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 图片重新定位,计算出缩放位置和图片显示位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fits the image inside the view with the smaller of the two scales, keeping its aspect
        // ratio, then centres it. Example: a 1000x500 image in an 800x800 view gives scales 0.8
        // and 1.6, so 0.8 is used; the image shows as 800x400 at left 0, top 200, right 800,
        // bottom 600.
        if (mImageWidth > 0 && mImageHeight > 0) {
            int viewWidth = right - left;
            int viewHeight = bottom - top;

            float scale0 = (float) viewWidth / mImageWidth;
            float scale1 = (float) viewHeight / mImageHeight;

            float scale = scale0 < scale1 ? scale0 : scale1;

            int dstWidth = (int) (mImageWidth * scale);
            int dstHeight = (int) (mImageHeight * scale);

            int l = (viewWidth - dstWidth) / 2;
            int t = (viewHeight - dstHeight) / 2;
            int r = l + dstWidth;
            int b = t + dstHeight;

            mImageRect.set(l, t, r, b);
            fullRect.set(left, top, right, bottom);
            // The dustbin strip runs across the top from x 0 to fullRect.right and is 40 pixels
            // taller than the dustbin icon; text released over it is deleted.
            mDustbinAreaDstRect.set(0, 0, fullRect.right, mDustbinBitmap.getHeight() + 40);
        }
    }

    public void setResource(Bitmap bmBaseLayer) {
        // A null bitmap is ignored and leaves the current image in place; otherwise the strokes
        // recorded so far are dropped by setMosaicResource.
        if (null != bmBaseLayer) {
            this.needSave = true;
            this.mImageWidth = bmBaseLayer.getWidth();
            this.mImageHeight = bmBaseLayer.getHeight();

            this.bmBaseLayer = bmBaseLayer;

            setMosaicResource(bmBaseLayer);
            // requestLayout is needed so onLayout recomputes mImageRect for the new image size.
            this.requestLayout();
            this.invalidate();
        }
    }

    public void setMosaicResource(Bitmap bitmap) {


        // Replaces the mosaic cover, clears every recorded action, line strokes included, and
        // wipes the line bitmap, so a new image starts with no edits.
        if (bmCoverStyle != null)
            bmCoverStyle.recycle();

        fingerActions.clear();
        if (mLineDrawBit != null && !mLineDrawBit.isRecycled()) {
            mLineDrawBit.eraseColor(Color.TRANSPARENT);
        }

        // Once an image size is known, updatePathMosaic builds an empty mask from the just-cleared
        // list, so the mosaic layer starts fully transparent.
        bmCoverStyle = BitmapUtils.getMosaic(bitmap);
        updatePathMosaic();
    }

    /**
     * 生成Bitmap,如果与实际图的宽高相同则生成一样的图
     *
     * @param bitCopy 原图
     * @param w       宽
     * @param h       高
     * @return 新生成的图
     */
    private Bitmap getBitmap(Bitmap bitCopy, int w, int h) {
        Bitmap bit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        canvas.drawBitmap(bitCopy, 0, 0, null);
        canvas.save();
        return bit;
    }

    /**
     * Undo removes the last action whatever its type, so both layers are rebuilt from the
     * remaining actions; an empty list returns without any callback.
     */
    public synchronized void retreatLastStep() {

        if (fingerActions == null || fingerActions.size() <= 0)
            return;

        fingerActions.remove(fingerActions.size() - 1);
        updatePathLine();
        updatePathMosaic();
        postInvalidate();

        if (actionStepListener != null) {
            actionStepListener.onStepsCallBack(fingerActions.size());
            actionStepListener.onOneStepDone();
        }
    }

    /**
     * Rebuilds the line bitmap from scratch: the old one is recycled, a new view-sized one is
     * created, and every PATH_LINE action is drawn again in list order with its own recorded
     * colour and width.
     */
    private void updatePathLine() {

        if (mLineDrawBit != null && !mLineDrawBit.isRecycled()) {
            mLineDrawBit.recycle();
        }

        generatorBit();

        float lineWidth = mLinePaint.getStrokeWidth();

        for (FingerAction fingerAction : fingerActions) {
            if (fingerAction.getPathType() != PathType.PATH_LINE)
                continue;

            mLinePaint.setColor(fingerAction.getPathColor());
            mLinePaint.setStrokeWidth(fingerAction.getPathWidth());

            mPaintCanvas.drawPath(fingerAction.getActionPath(), mLinePaint);
        }

        // Restoring the live paint is required because the loop left it set to the last replayed
        // stroke's colour and width.
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(lineWidth);
    }

    private void updatePathMosaic() {

        // Rebuilds the whole mosaic layer from every recorded action, so its cost grows with the
        // number of strokes; it is called on each mosaic or eraser move.
        if (mImageWidth <= 0 || mImageHeight <= 0)
            return;

        if (bmMosaicLayer != null)
            bmMosaicLayer.recycle();

        bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);

        // Temporary mask the size of the image; only its alpha matters, because it is later
        // combined with DST_IN.
        Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setStrokeWidth(20);
        paint.setColor(0xFF0000FF);

        Canvas canvas = new Canvas(bitmap);

        for (FingerAction fingerAction : fingerActions) {

            if (fingerAction.getPathType() != PathType.PATH_MOSAIC)
                continue;

            // Mosaic and eraser strokes are always 20 image pixels wide, independent of setWidth.
            paint.setStrokeWidth(20);

            canvas.drawPath(fingerAction.getActionPath(), paint);
        }

        // Eraser paths are cleared from the mask after all mosaic paths, whatever order they were
        // drawn in, so an eraser stroke also removes mosaic painted later over the same spot.
        paint.setColor(0x00000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        for (FingerAction fingerAction : fingerActions) {

            if (fingerAction.getPathType() != PathType.PATH_ERASER)
                continue;

            paint.setStrokeWidth(20);

            canvas.drawPath(fingerAction.getActionPath(), paint);
        }

        // The canvas is moved to the output layer, which is cleared, filled with the cover bitmap
        // and then masked.
        canvas.setBitmap(bmMosaicLayer);

        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);

        canvas.drawBitmap(bmCoverStyle, 0, 0, null);

        paint.reset();
        paint.setAntiAlias(true);
        // DST_IN keeps the cover pixels in proportion to the mask's alpha, so the mosaic shows
        // only where mosaic strokes remain.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.save();

        bitmap.recycle();

    }

    /**
     * Both this flag and isShowHelpBox must be true for drawContent to draw the frame, the corner
     * squares and the handle icons.
     */
    private boolean canShowhelpBox = false;

    public void setCanShowhelpBox(boolean canShowhelpBox) {
        this.canShowhelpBox = canShowhelpBox;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /**
     * Affects the live paint and the colour recorded into later strokes; strokes already recorded
     * keep their own colour.
     */
    public void setLineColor(int mCurrentColor) {
        this.mLineColor = mCurrentColor;
        mLinePaint.setColor(this.mLineColor);
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Ignored unless the view is in DRAW_TEXT mode; the new colour applies to the whole text block
     * on the next draw.
     */
    public void setTextColor(int mCurrentColor) {
        if (currentModel == EditModel.DRAW_TEXT) {
            this.needSave = true;
            this.isShowHelpBox = false;
            this.mTextColor = mCurrentColor;
            mTextPaint.setColor(this.mTextColor);
        }
    }

    /**
     * Ignored unless in DRAW_TEXT mode; the call reports the start of a step, and the string is
     * split into lines later by parseText during onDraw.
     */
    public void setText(String text) {

        if (currentModel == EditModel.DRAW_TEXT) {

            if (actionStepListener != null) {
                actionStepListener.onOneStepStart();
            }

            this.needSave = true;
            this.isShowHelpBox = false;
            this.mText = text;

            invalidate();
        }
    }

    public String getText() {
        return mText;
    }

    public Paint getLinePaint() {
        return mLinePaint;
    }

    /**
     * Changes the width of the live line paint, which is also recorded into strokes started
     * afterwards.
     */
    public void setWidth(float width) {
        mLinePaint.setStrokeWidth(width);
    }

    /**
     * Editing mode chosen by setCurrentModel; onTouchEvent routes touches by it, and DRAW_NONE
     * hands them to the default View handling.
     */
    public enum EditModel {
        DRAW_NONE,
        DRAW_LINE,
        DRAW_MOSAIC,
        DRAW_ERASER,
        DRAW_TEXT
    }

    /**
     * One recorded stroke: its path plus the type, colour and width needed to redraw it during
     * undo or replay.
     */
    class FingerAction {

        private Path actionPath;
        private PathType pathType;
        private int pathColor;
        private float pathWidth;

        /**
         * This constructor leaves pathType null; handleLineModeTouch sets it from the current mode
         * right after creating the action.
         */
        public FingerAction() {
            actionPath = new Path();
        }

        public FingerAction(PathType pathType) {
            this.actionPath = new Path();
            this.pathType = pathType;
        }


        public Path getActionPath() {
            return actionPath;
        }

        public void setActionPath(Path actionPath) {
            this.actionPath = actionPath;
        }

        public PathType getPathType() {
            return pathType;
        }

        public void setPathType(PathType pathType) {
            this.pathType = pathType;
        }

        public int getPathColor() {
            return pathColor;
        }

        public void setPathColor(int pathColor) {
            this.pathColor = pathColor;
        }

        public float getPathWidth() {
            return pathWidth;
        }

        public void setPathWidth(float pathWidth) {
            this.pathWidth = pathWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layers are drawn inside a clip of the image area, mosaic first and lines second, so
        // line strokes cover the mosaic.
        canvas.save();
        canvas.clipRect(mImageRect);

        /*画马赛克*/
        if (bmMosaicLayer != null) {
            // The mosaic layer is in image pixels, so it is scaled into mImageRect.
            canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);
        }

		/*画笔*/
        if (null != mLineDrawBit) {
            // Line strokes were recorded in view coordinates, so the view-sized line bitmap is
            // drawn unscaled at the origin.
            canvas.drawBitmap(mLineDrawBit, 0, 0, null);
        }

        canvas.restore();

        // While the help box is showing, the clip widens to the whole view so the text and its
        // handles can be seen outside the image.
        canvas.clipRect(isShowHelpBox ? fullRect : mImageRect);

		/*文字*/
        if (!TextUtils.isEmpty(mText)) {
            // The text is re-wrapped on every draw, so changes to the text, the paint or the image
            // width take effect at once.
            parseText();
            drawContent(canvas);
            // While a change is pending and the box is visible, onOneStepDone is sent on each
            // draw.
            if (needSave && isShowHelpBox && actionStepListener != null) {
                actionStepListener.onOneStepDone();
            }
        }

        // The strip changes colour while the text box overlaps it or lies wholly outside the
        // image, the cases that delete the text on release.
        mDustbinPaint.setColor(
                isInDustbinArea ? Color.parseColor("#C7EA5950") : Color.parseColor("#C70C213F"));

        if (isShowHelpBox | isInDustbinArea) {
            canvas.drawRect(mDustbinAreaDstRect, mDustbinPaint); //垃圾桶背景颜色(X,Y)
        }
        if (isShowHelpBox) {
            // Centres the dustbin icon horizontally, 20 pixels from the top.
            mDustbinDstRect.offsetTo((int) fullRect.right / 2 - mDustbinBitmap.getWidth() / 2, 20);
            canvas.drawBitmap(mDustbinBitmap, mDustbinRect, mDustbinDstRect, null);//垃圾桶颜色图标
        }
    }

    private float mOldTextScale;
    public float mTextScale = 1;

    private Rect mTextRect = new Rect();
    private RectF mHelpBoxRect = new RectF();/*帮助框*/

    private float mOldTextRotateAngle;
    public float mTextRotateAngle = 0f;

    private Bitmap mDeleteBitmap;
    private Bitmap mRotateBitmap;
    private Rect mDeleteRect = new Rect();
    private Rect mRotateRect = new Rect();
    private RectF mDeleteDstRect = new RectF();
    private RectF mRotateDstRect = new RectF();

    private Paint mHelpPaint = new Paint();//绘制paint

    private Bitmap mDustbinBitmap;
    private Paint mDustbinPaint = new Paint();
    private Rect mDustbinRect = new Rect();
    private RectF mDustbinDstRect = new RectF();
    private RectF mDustbinAreaDstRect = new RectF();//垃圾桶

    private String mText;

    /**
     * Draws the text, then positions the two handles; the handle rects are updated on every draw
     * even when hidden, and handleTextModelSingleTouch hit-tests them.
     */
    private void drawContent(Canvas canvas) {

        drawText(canvas);

        // Half a handle's width, 30 for the 60-pixel rect, so each handle is centred on its corner
        // of the box.
        int rtDis = (int) mDeleteDstRect.width() >> 1;

        mDeleteDstRect.offsetTo(mHelpBoxRect.left - rtDis, mHelpBoxRect.top - rtDis);
        mRotateDstRect.offsetTo(mHelpBoxRect.right - rtDis, mHelpBoxRect.bottom - rtDis);

        // The handle rects are passed to RectUtil.rotateRect with the box centre and the text
        // angle, so their touch areas follow the rotated frame.
        RectUtil.rotateRect(mDeleteDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);
        RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);

        if (isShowHelpBox && canShowhelpBox) {

            canvas.save();

            mHelpPaint.setStyle(Paint.Style.STROKE);

            // The frame is drawn on a canvas rotated about the box centre, while the handle icons
            // are drawn after restore because their rects were already rotated.
            canvas.rotate(mTextRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
            canvas.drawRect(mHelpBoxRect, mHelpPaint);

            mHelpPaint.setStyle(Paint.Style.FILL);

            // Half-size of the corner squares: each is 20 by 20 pixels, centred on a corner.
            float w = 10;

            canvas.drawRect(mHelpBoxRect.left - w, mHelpBoxRect.top - w,
                    mHelpBoxRect.left + w, mHelpBoxRect.top + w, mHelpPaint);

            canvas.drawRect(mHelpBoxRect.right - w, mHelpBoxRect.top - w,
                    mHelpBoxRect.right + w, mHelpBoxRect.top + w, mHelpPaint);

            canvas.drawRect(mHelpBoxRect.left - w, mHelpBoxRect.bottom - w,
                    mHelpBoxRect.left + w, mHelpBoxRect.bottom + w, mHelpPaint);

            canvas.drawRect(mHelpBoxRect.right - w, mHelpBoxRect.bottom - w,
                    mHelpBoxRect.right + w, mHelpBoxRect.bottom + w, mHelpPaint);

            canvas.restore();
            canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, null);
            canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null);
        }
    }

    private void drawText(Canvas canvas) {
        drawText(canvas, textX, textY, mTextScale, mTextRotateAngle);
    }

    private float mOldStartDistance = 0f;
    private float mNewStartDistance = 0f;
    private float mOldRotateAngle = 0f;
    private float mNewRotateAngle;

    public static final int CHAR_MIN_HEIGHT = 60;
    public static final float TEXT_SIZE_DEFAULT = 75;
    public static final int PADDING = 32;
    public static final int TEXT_TOP_PADDING = 10;
    private static final int IDLE_MODE = 2;
    private static final int MOVE_MODE = 3;
    private static final int DELETE_MODE = 5;
    private static final int ROTATE_MODE = 4;

    /**
     * Measures the lines to build the unscaled text box, keeps a copy scaled by RectUtil.scaleRect
     * in mHelpBoxRect for hit-testing, then draws the lines scaled and rotated about the box
     * centre. x is the horizontal centre and y the baseline of the first line; an empty line list
     * draws nothing and leaves mHelpBoxRect as it was.
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float textRotateAngle) {

        if (ListUtil.isEmpty(mTextContents)) {
            return;
        }

        mTextRect.set(0, 0, 0, 0);

        Rect rect = new Rect();
        int w = 0, h = 0;

        for (int i = 0; i < mTextContents.size(); i++) {
            String string = mTextContents.get(i);
            int cw = (int) mTextPaint.measureText(string);

            w = cw > w ? cw : w;
            mTextPaint.getTextBounds(string, 0, string.length(), rect);

            // Line height is at least 60; only the value from the last line is kept, and it sets
            // both the baseline offset and the line spacing below.
            h = Math.max(CHAR_MIN_HEIGHT, rect.height());
            // Lines with empty bounds, such as an empty string, still get a box of that height so
            // they take vertical space.
            if (rect.height() <= 0) rect.set(0, 0, 0, h);

            // Each line's bounds are passed to RectUtil.rectAddV together with mTextRect and the
            // 10-pixel TEXT_TOP_PADDING.
            RectUtil.rectAddV(mTextRect, rect, TEXT_TOP_PADDING);
        }

        // Shifts the box horizontally by x minus half the widest line and vertically by y minus
        // the line height.
        mTextRect.offset(x - w / 2, y - h);
        mHelpBoxRect.set(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);

        RectUtil.scaleRect(mHelpBoxRect, scale);

        canvas.save();
        canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
        canvas.rotate(textRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());

        for (int i = 0; i < mTextContents.size(); i++) {
            canvas.drawText(mTextContents.get(i), x - w / 2, y, mTextPaint);
            y = y + h + TEXT_TOP_PADDING;
        }
        canvas.restore();
    }

    /**
     * Splits mText into mTextContents. Text that fits in the image width minus 64 pixels of
     * padding is split only at its own line breaks; longer text is wrapped character by character.
     */
    protected void parseText() {

        if (!TextUtils.isEmpty(mText)) {
            mTextContents.clear();

            StringBuilder builder = new StringBuilder();

            int textWidth = mImageRect.width() - PADDING * 2;

            float currWidth = 0;

            if (mTextPaint.measureText(mText) <= textWidth) {
                builder.append(mText);
            } else {
                for (int i = 0; i != mText.length(); ++i) {
                    char ch = mText.charAt(i);
                    float chWidth = mTextPaint.measureText(String.valueOf(ch));
                    currWidth += chWidth;
                    // The currWidth == chWidth case accepts the first character of a line even
                    // when it alone is too wide, so the loop always advances. Example with a limit
                    // of 100 and 40-pixel characters: 'abcd' becomes 'ab', a break, then 'cd'.
                    if (currWidth <= textWidth || currWidth == chWidth) {
                        builder.append(ch);
                    } else {
                        builder.append("\n");
                        // Stepping back makes the rejected character the first one of the new
                        // line.
                        i--;
                        currWidth = 0;
                    }
                }
            }

            // Carriage returns count as breaks too; String.split drops trailing empty strings, so
            // a final newline adds no empty line.
            String target = builder.toString().replaceAll("\r", "\n");
            String[] split = target.split("\n");

            for (String item : split) {
                mTextContents.add(item);
            }
        }
    }

    //绘制文本开关
    private boolean isShowHelpBox = true;
    private boolean isInDustbinArea = false;//是否删除文字

    private TextPaint mTextPaint = new TextPaint();
    // 是否自动换行，如果你的text没有换行符,是自动换行还是另起一行继续写呢！
    private boolean mAutoNewLine = false;
    /**
     * The wrapped lines of mText, rebuilt by parseText on each draw and cleared by resetView.
     */
    private List<String> mTextContents = new ArrayList<>(2);
    private int mTextColor = Color.RED;

    /**
     * Text anchor in view pixels: textX is the horizontal centre of the block and textY the
     * baseline of its first line.
     */
    public int textX = 0;                        // 文字的x坐标
    public int textY = 0;                        // 文字的y坐标
    private Paint debugPaint = new Paint();
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Gesture state for single-finger text editing; it is set on ACTION_DOWN and returned to idle
     * on release.
     */
    private int mCurrentMode = IDLE_MODE;            // 当前模式是空闲模式
    /**
     * Time of the last press on the text box; a release within 300 ms of it counts as a tap.
     */
    private long selectTime = 0;


    /**
     * Returns true for every mode except DRAW_NONE, so the view keeps receiving the rest of a
     * gesture even when a handler rejects an event. In text mode, one-finger events go to the
     * single-touch handler and all others to the pinch handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean flag = true;

        if (currentModel == EditModel.DRAW_NONE) {

            flag = super.onTouchEvent(event);
            return flag;

        }

        if (currentModel == EditModel.DRAW_TEXT) {

            if (event.getPointerCount() == 1) {

                handleTextModelSingleTouch(event);

            } else {

                handleTextModelMultipleTouch(event);

            }

        } else {

            handleLineModeTouch(event);
        }

        return flag;
    }

    /**
     * Records and draws a stroke in line, mosaic and eraser modes; onTouchEvent does not use its
     * return value.
     */
    private boolean handleLineModeTouch(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        if (currentModel == EditModel.DRAW_MOSAIC || currentModel == EditModel.DRAW_ERASER) {

            // Mosaic and eraser touches outside the shown image, or before an image is set, are
            // dropped; a DOWN there also clears fingerAction so the following MOVE events cannot
            // extend the previous stroke.
            if (mImageWidth <= 0 || mImageHeight <= 0 || x < mImageRect.left || x > mImageRect.right
                    || y < mImageRect.top || y > mImageRect.bottom) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingerAction = null;
                }
                return false;
            }

            // Maps view coordinates to image pixels. Example: with mImageRect from 0 to 800 and a
            // 1000-pixel-wide image, scale is 0.8, so a touch at x 400 becomes 500.
            float scale = (float) (mImageRect.right - mImageRect.left) / mImageWidth;

            x = (int) ((x - mImageRect.left) / scale);
            y = (int) ((y - mImageRect.top) / scale);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

				if (actionStepListener != null) {
					actionStepListener.onOneStepStart();
				}

                // A new action starts on each DOWN but joins the list only on its first MOVE, so a
                // tap without movement records no step.
                fingerAction = new FingerAction();

                fingerAction.getActionPath().moveTo(x, y);
                fingerAction.setPathColor(mLineColor);
                fingerAction.setPathWidth(mLinePaint.getStrokeWidth());

                if (currentModel == EditModel.DRAW_MOSAIC) {
                    fingerAction.setPathType(PathType.PATH_MOSAIC);
                }
                if (currentModel == EditModel.DRAW_ERASER) {
                    fingerAction.setPathType(PathType.PATH_ERASER);
                }
                if (currentModel == EditModel.DRAW_LINE) {
                    fingerAction.setPathType(PathType.PATH_LINE);
                }

                this.lastX = x;
                this.lastY = y;

                return true;
            }

            // Reports the current action count and, when needSave is set, the end of the step; the
            // action stays in the list for undo.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                if (actionStepListener != null) {
                    actionStepListener.onStepsCallBack(fingerActions.size());
                }

                if (needSave && actionStepListener != null) {
                    actionStepListener.onOneStepDone();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                if (fingerAction == null) {
                    return false;
                }
                // The action is added once, on its first MOVE; each MOVE then adds a quadTo whose
                // control point is the previous end point, which makes every segment a straight
                // line to the new point.
                if (!fingerActions.contains(fingerAction)) {
                    fingerActions.add(fingerAction);
                }

                // 从x1,y1到x2,y2画一条贝塞尔曲线，更平滑(直接用mPath.lineTo也是可以的)
                fingerAction.getActionPath().quadTo(lastX, lastY, x, y);

                lastX = x;
                lastY = y;
                this.needSave = true;

                // Mosaic and eraser moves rebuild the whole mosaic layer; line moves draw the
                // accumulated path into the line bitmap at once.
                if (currentModel != EditModel.DRAW_LINE) {
                    this.updatePathMosaic();
                } else {
                    mPaintCanvas.drawPath(fingerAction.getActionPath(),
                            currentModel == EditModel.DRAW_ERASER ? mEraserPaint : mLinePaint);
                }
                this.postInvalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one finger in text mode: pressing a handle or the box chooses delete, rotate or
     * move, dragging applies that choice, and releasing may delete the text, report a tap or
     * finish the step. It returns whether the event was used, though onTouchEvent ignores the
     * result.
     */
    private boolean handleTextModelSingleTouch(MotionEvent event) {
        boolean flag = false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {

            // Hit tests run in order: delete handle, rotate handle, then the box; a press
            // elsewhere leaves the mode and the help box unchanged.
            case MotionEvent.ACTION_DOWN:
                // 如果当前是，触摸到你敲的字时，进入移动模式
                if (mDeleteDstRect.contains(x, y)) { //点击删除
                    isShowHelpBox = true;
                    mCurrentMode = DELETE_MODE;
                    if (actionStepListener != null) {
                        actionStepListener.onOneStepStart();
                    }
                } else if (mRotateDstRect.contains(x, y)) { //点击旋转放大
                    isShowHelpBox = true;
                    mCurrentMode = ROTATE_MODE;
                    // Rotation starts from the handle centre rather than the touch point, so the
                    // first MOVE delta is measured from there.
                    this.lastX = mRotateDstRect.centerX();
                    this.lastY = mRotateDstRect.centerY();
                    if (actionStepListener != null) {
                        actionStepListener.onOneStepStart();
                    }
                    flag = true;
                } else if (mHelpBoxRect.contains(x, y)) { //点击整个文字部分
                    isShowHelpBox = true;
                    mCurrentMode = MOVE_MODE; //移动模式
                    this.lastX = x;
                    this.lastY = y;
                    selectTime = System.currentTimeMillis();
                    flag = true;
                    if (actionStepListener != null) {
                        actionStepListener.onOneStepStart();
                        actionStepListener.onTextSelected(true);
                    }
                }

                // Delete acts at once on DOWN: the text is cleared and the mode returns to idle
                // within the same event.
                if (mCurrentMode == DELETE_MODE) {
                    mCurrentMode = IDLE_MODE;
                    resetView();
                    if (actionStepListener != null) {
                        actionStepListener.onOneStepDone();
                    }
                }

                invalidate();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The text is deleted on release when its box overlaps the dustbin strip or no
                // longer overlaps the image at all.
                isInDustbinArea = mDustbinAreaDstRect.intersects(
                        mHelpBoxRect.left, mHelpBoxRect.top,
                        mHelpBoxRect.right, mHelpBoxRect.bottom) ||
                        !mImageRect.intersects(
                                (int) mHelpBoxRect.left, (int) mHelpBoxRect.top,
                                (int) mHelpBoxRect.right, (int) mHelpBoxRect.bottom);

                if (actionStepListener != null) {
                    actionStepListener.onTextSelected(false);
                }

                if (isInDustbinArea) {
                    resetView();
                }

                isShowHelpBox = false;
                isInDustbinArea = false;
                mCurrentMode = IDLE_MODE;
                invalidate();

                // selectTime is set only when the box itself is pressed, so a quick release after
                // pressing a handle or empty space is normally not taken as a tap.
                if (System.currentTimeMillis() - selectTime < 300) {

                    if (actionStepListener != null) {
                        actionStepListener.onTextClick();
                    }

                } else {

                    if (needSave && actionStepListener != null) {
                        actionStepListener.onOneStepDone();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE: {

                // Dragging works only after a DOWN on a handle or the box has shown the help box;
                // the dustbin state is refreshed so onDraw can recolour the strip.
                if (isShowHelpBox) {

                    isInDustbinArea = mDustbinAreaDstRect.intersects(
                            mHelpBoxRect.left, mHelpBoxRect.top,
                            mHelpBoxRect.right, mHelpBoxRect.bottom) ||
                            !mImageRect.intersects(
                                    (int) mHelpBoxRect.left, (int) mHelpBoxRect.top,
                                    (int) mHelpBoxRect.right, (int) mHelpBoxRect.bottom);

                    needSave = true;

                    if (mCurrentMode == MOVE_MODE) {
                        mCurrentMode = MOVE_MODE;
                        float deltaX = x - this.lastX;
                        float deltaY = y - this.lastY;
                        // textX and textY are ints, so each compound addition truncates its result
                        // toward zero.
                        textX += deltaX;
                        textY += deltaY;
                        invalidate();

                        flag = true;
                        this.lastX = x;
                        this.lastY = y;
                    } else if (mCurrentMode == ROTATE_MODE) {
                        mCurrentMode = ROTATE_MODE;
                        // 底部靠近右边的旋转图标拖动时，以图文框的中心位置为基准，求当前的旋转角度和缩放比例
                        updateRotateAndScale(x - this.lastX, y - this.lastY);
                        invalidate();

                        flag = true;
                        this.lastX = x;
                        this.lastY = y;
                    } else {
                        flag = true;
                    }
                }

                break;
            }
        }

        return flag;
    }

    /**
     * Two-finger pinch in text mode: the ratio of finger distances scales the text and the change
     * in their angle rotates it, both relative to the values saved when the second finger went
     * down.
     */
    private boolean handleTextModelMultipleTouch(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                float x0 = event.getX(0);
                float x1 = event.getX(1);
                float y0 = event.getY(0);
                float y1 = event.getY(1);

                float delX = x1 - x0;
                float delY = y1 - y0;

                this.mNewStartDistance = this.mOldStartDistance = (float) Math.sqrt(delX * delX + delY * delY);
                // atan2 takes dx before dy, so the angle is measured from the vertical axis; MOVE
                // computes its angle the same way, keeping the difference consistent.
                this.mOldRotateAngle = (float) Math.toDegrees(Math.atan2(delX, delY));

                this.mOldTextScale = this.mTextScale;
                this.mOldTextRotateAngle = this.mTextRotateAngle;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                this.isShowHelpBox = false;

                break;

            case MotionEvent.ACTION_MOVE:
                float xm0 = event.getX(0);
                float xm1 = event.getX(1);
                float ym0 = event.getY(0);
                float ym1 = event.getY(1);
                float delXm = xm1 - xm0;
                float delYm = ym1 - ym0;

                this.mNewStartDistance = (float) Math.sqrt(delXm * delXm + delYm * delYm);

                // If the fingers started at the same point, the ratio becomes infinite or NaN, and
                // the range check below then skips the update.
                float ratio = this.mNewStartDistance / this.mOldStartDistance;

                mNewRotateAngle = (float) Math.toDegrees(Math.atan2(delXm, delYm));

                float targetScale = ratio * this.mOldTextScale;

                float deltaRotate = this.mOldRotateAngle - mNewRotateAngle;

                // Scale is limited to the open range 0.1 to 10; outside it, neither scale nor
                // rotation changes for this event.
                if (targetScale < 10 && targetScale > 0.1f) {
                    // 设置角度最小间隔1度
                    float val = deltaRotate + this.mOldTextRotateAngle;
                    val = Math.round(val / 1);
                    // 根据两个手指放缩距离变化幅度，毕竟两个手指旋转距离变化幅度，来设置优先满足哪个条件
                    if (Math.abs((targetScale - mTextScale) * 2) > Math.abs((val - mTextRotateAngle))) {
                        this.mTextScale = targetScale;
                    } else {
                        // The remainder keeps the whole-degree angle between -359 and 359, with
                        // the sign of val.
                        this.mTextRotateAngle = val % 360;
                    }
                }

                invalidate();
                break;
        }

        return false;
    }


    public Point getTextPosition() {
        return new Point(textX, textY);
    }

    public float getScale() {
        return this.mTextScale;
    }

    public float getTextScale() {
        return mTextScale;
    }

    public float getTextRotateAngle() {
        return mTextRotateAngle;
    }

    private final double ROTATION_STEP = 2;

    /**
     * Handles a drag of the rotate handle by comparing the vector from the box centre to the
     * handle with the vector to the handle moved by the drag. The length ratio multiplies the
     * scale, and the angle between the vectors, signed by their cross product, is added to the
     * rotation. Example: handle vector (100,0) and drag (0,100) give (100,100), a ratio of about
     * 1.414 and an angle of +45 degrees.
     */
    public void updateRotateAndScale(float delX, float delY) {

        float xo = mHelpBoxRect.centerX();
        float yo = mHelpBoxRect.centerY();

        float xa = mRotateDstRect.centerX();
        float ya = mRotateDstRect.centerY();

        float bx = xa - xo;
        float by = ya - yo;

        xa = xa + delX;
        ya = ya + delY;

        float ax = xa - xo;
        float ay = ya - yo;

        float sb = (float) Math.sqrt(bx * bx + by * by);
        float sa = (float) Math.sqrt(ax * ax + ay * ay);

        float ratio = sa / sb;

        this.mTextScale = this.mTextScale * ratio;

        // A drag that would make the box narrower than 70 pixels is undone, and no rotation is
        // applied for that event.
        if (mHelpBoxRect.width() * ratio < 70) {
            this.mTextScale = this.mTextScale / ratio;
        } else {
            double cosB = (bx * ax + by * ay) / (sa * sb);
            // Rounding can push the cosine slightly outside -1..1; then only the rotation is
            // skipped, and the scale change stays.
            if (cosB > 1 || cosB < -1) {
                return;
            }

            double angleA = Math.toDegrees(Math.acos(cosB));
            // In screen coordinates with y pointing down, a positive cross product means a
            // clockwise turn, the same direction canvas.rotate uses for positive angles.
            double angleDirection = bx * ay - ax * by;
            double direction = angleDirection > 0 ? 1 : -1;

            this.mTextRotateAngle += (float) (angleA * direction);
        }
    }

    /**
     * Frees the line bitmap and nulls it, so onMeasure creates a new one if the view is measured
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) {
            mLineDrawBit.recycle();
            mLineDrawBit = null;
        }
    }

    /**
     * The view-sized line bitmap in view coordinates; it can be null before measuring or after
     * detaching.
     */
    public Bitmap getPaintBit() {
        return mLineDrawBit;
    }

    /**
     * The image-sized mosaic layer, in image pixel coordinates unlike the line bitmap.
     */
    public Bitmap getBmMosaicLayer() {
        return bmMosaicLayer;
    }

    /**
     * Discards every stroke and the text: the line bitmap is recreated empty, the mosaic layer is
     * rebuilt transparent from the empty list, and needSave is cleared. The mosaic cover and the
     * base image are kept, so editing can continue on the same image.
     */
    public void reset() {

        if (mLineDrawBit != null && !mLineDrawBit.isRecycled()) {
            mLineDrawBit.recycle();
        }

        isShowHelpBox = false;
        needSave = false;
        fingerActions.clear();

        if (actionStepListener != null) {
            actionStepListener.onStepsCallBack(fingerActions.size());
        }

        if (fingerActions != null) {
            fingerActions.clear();
        }

        generatorBit();
        updatePathMosaic();
        resetView();
        postInvalidate();
    }

}
