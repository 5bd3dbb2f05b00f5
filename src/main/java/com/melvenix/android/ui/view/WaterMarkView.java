/*
 * Shows a watermark image: a cached PNG is reused when the last-used phone number matches the
 * current one, otherwise a new bitmap is drawn with the current phone number tiled on a 45°
 * diagonal and written to disk on a background thread. onMeasure stores its result in
 * lastWidth/lastHeight, and setWaterMarkBackground sizes the drawn bitmap from them, so it must be
 * called after a measure pass; with both still 0, Bitmap.createBitmap throws.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;

import java.io.File;
import java.io.IOException;

public class WaterMarkView extends ImageView {
    private Paint paint;
    private Context context;

    private boolean watermarkShown;
    private Bitmap watermarkBitmap;
    private File watermarkFile;

    private int lastWidth;
    private int lastHeight;

    private int measuredWidth;
    private int measuredHeight;

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.ltgray));
        paint.setTextSize(80);
        paint.setAlpha(100);// 设置画笔透明度，有效值范围0~255

        File waterMarkDir = new File(AppConfig.STORAGE_DIR);
        if (!waterMarkDir.isDirectory()) {
            waterMarkDir.mkdirs();
        }
        // The cache path is fixed here, so every instance reads and writes the same file.
        watermarkFile = new File(waterMarkDir, "loginWaterMarkImg.png");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽取自高度的spec，高取自宽度的spec
        measuredWidth = resolveWidth(heightMeasureSpec);
        measuredHeight = resolveHeight(widthMeasureSpec);

        // The cached sizes keep the swap; setWaterMarkBackground builds the bitmap as (lastHeight,
        // lastWidth), which swaps them back to (width-spec size, height-spec size).
        setMeasuredDimension(measuredWidth, measuredHeight);
        lastWidth = measuredWidth;
        lastHeight = measuredHeight;
    }

    /**
     * 设置水印背景
     */
    public void setWaterMarkBackground() throws IOException {
        String mPhoneNumber = AppGlobals.AccountInfo.getLastPhoneNumber();
        String localPhoneNumber = AppGlobals.AccountInfo.getPhoneNumber();

        // getLastPhoneNumber must not return null, because equals is called on it.
        if (mPhoneNumber.equals(localPhoneNumber) && watermarkFile.exists()) {

            // Decoding happens only when no live bitmap is held, so repeat calls reuse the decoded
            // one; after an OutOfMemoryError the field keeps its old value and the view gets that
            // image.
            if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {

                try {
                    watermarkBitmap = BitmapFactory
                            .decodeFile(watermarkFile.getPath());
                } catch (OutOfMemoryError e) {
                    // 内存不足时忽略
                }
            }

            setScaleType(ScaleType.CENTER);
            this.setImageBitmap(watermarkBitmap);
            watermarkShown = true;
        } else {

            //默认参数
            int textFontSize = 40;
            int offsetX = 80;
            int offsetY = 130;

            // lastWidth holds the height-spec size; for example 1200 gives font 70 and column step
            // fontwidth+200, while 900 keeps font 40 and step fontwidth+80.
            if (lastWidth > 1000) {
                textFontSize = 70;
                offsetX = 200;
                offsetY = 300;
            }

            paint.setTextSize(textFontSize);
            Bitmap bitmap = Bitmap.createBitmap(lastHeight, lastWidth,
                    Bitmap.Config.ARGB_4444); // 初始化背景图,使用最低级的配置代替

            paint.getFontMetrics();// 获取给定画笔的字体度量
            float fontwidth = paint.measureText(AppGlobals.AccountInfo
                    .getPhoneNumber());
            Canvas canvas = new Canvas(bitmap); /* 初始化画布，绘制的图像到bitmap上 */
            canvas.save();
            canvas.rotate(45f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // An 8×8 grid draws 64 copies at x = -100 + (fontwidth+offsetX)*j, y = 100 + offsetY*i
            // on the rotated canvas; with fontwidth 300 and defaults, j=2, i=3 lands at (660,
            // 490).
            for (int i = 0; i < 8; i++) { // 绘图 调节平铺数量
                for (int j = 0; j < 8; j++) {
                    canvas.drawText(AppGlobals.AccountInfo.getPhoneNumber(),
                            -100 + (fontwidth + offsetX) * j, 100 + (offsetY)
                                    * i, paint);
                }
            }
            // Drops the rotation so later drawing on this canvas is upright.
            canvas.restore();
            new BitmapDrawable(context.getResources(), bitmap);

            this.setScaleType(ScaleType.CENTER);
            this.setImageBitmap(bitmap);
            // Cleared so a later call on the cache branch decodes the saved file instead of
            // reusing an older bitmap.
            watermarkBitmap = null;
            // 把生成的水印图片保存到本地
            new WatermarkSaver(bitmap, watermarkFile).save();
        }
    }

    /**
     * AT_MOST and EXACTLY both yield the spec size; UNSPECIFIED falls back to 500.
     */
    private int resolveWidth(final int hintSpec) {

        final int specWidth = MeasureSpec.getSize(hintSpec);
        final int specMode = MeasureSpec.getMode(hintSpec);

        int finalWidth = 500;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                finalWidth = specWidth;
                break;
            default:
                break;
        }
        return finalWidth;
    }

    /**
     * Same rule as resolveWidth: the spec size, or 500 when UNSPECIFIED.
     */
    private int resolveHeight(final int hintSpec) {

        final int specHeight = MeasureSpec.getSize(hintSpec);
        final int specMode = MeasureSpec.getMode(hintSpec);

        int finalHeight = 500;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                finalHeight = specHeight;
                break;
            default:
                break;
        }
        return finalHeight;
    }

    /**
     * Carries the bitmap and target file to BitmapSaveTask; each save() call starts a new thread.
     */
    class WatermarkSaver {

        Bitmap bitmap;
        File file;

        public WatermarkSaver(Bitmap bitmap, File file) {
            this.bitmap = bitmap;
            this.file = file;
        }

        public void save() {
            new Thread(new BitmapSaveTask(this)).start();
        }
    }
}
