/*
 * Hosts an image-cropping screen. A caller launches it through start with a source path and an
 * output path. The source is decoded off the main thread at a reduced size and shown in a
 * CropImageView. The user can rotate by quarter turns, undo the rotation, go back, or crop.
 * Cropping writes the crop to the output path on a background task, then returns RESULT_OK with
 * that path and closes. onCreate must bind the views before reading the intent, since the load
 * depends on both the views and the sampling size.
 */
package com.edmodo.cropper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.R;
import com.edmodo.cropper.util.BitmapUtils;

/**
 *  裁剪
 */
public class CropActivity extends Activity implements
        View.OnClickListener {

    /**
     * Source path taken from the launching intent, read once in initData and handed to the load
     * task.
     */
    public String cropFilePath;
    /**
     * Output path, also read from the intent. The save task writes to this field's path, and the
     * same value is echoed back in the result intent.
     */
    public String cropSaveFilePath;
    public final static String CROP_FILE_PATH = "crop_file_path";
    /**
     * Used both as the launch extra for the output path and as the extra key of the returned
     * result.
     */
    public final static String CROP_EXTRA_OUTPUT = "crop_extra_output";
    static public final int REQUEST_CROP_CODE = 100;

    private LinearLayout layout_rotate, layout_recovery;

    private TextView back_btn,tv_crop;

    /**
     * Target size for decoding, set in initView to half the screen width and a third of its
     * height.
     */
    private int imageWidth, imageHeight;

    private CropImageView cropImageView;

    /**
     * Kept so a new load or save can cancel the one still running.
     */
    private LoadImageTask mLoadImageTask;
    private SaveImageTask mSaveImageTask;

    /**
     * 启动裁剪页面
     * @param mContext
     * @param cropFilePath 要裁剪的图片路劲
     * @param cropSaveFilePath 裁剪后要保存的路劲
     * @param ActivityRequestCropCode 调用CropActivity的Activity中onActivityResult 请求码
     */
    public static void start(Activity mContext ,String cropFilePath,String cropSaveFilePath, int ActivityRequestCropCode){
        // A null or empty source path makes this a no-op: no activity is started, so the caller's
        // onActivityResult is not called. The save path is passed on without any check.
        if(!TextUtils.isEmpty(cropFilePath)){
            Intent intent = new Intent(mContext, CropActivity.class);
            intent.putExtra(CROP_FILE_PATH, cropFilePath);
            intent.putExtra(CROP_EXTRA_OUTPUT, cropSaveFilePath);
            mContext.startActivityForResult(intent,ActivityRequestCropCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // initView must run first, because initData starts the load, which reads imageWidth,
        // imageHeight and cropImageView that initView sets.
        initView();
        initData();
        initViewEvent();
    }

    private void initData() {
        if (getIntent()!=null) {
            cropFilePath=getIntent().getStringExtra(CROP_FILE_PATH);
            cropSaveFilePath=getIntent().getStringExtra(CROP_EXTRA_OUTPUT);
        }
        // The image loads asynchronously, sampled to the size initView assigned. onPostExecute
        // runs on the main thread, after onCreate has assigned cropImageView.
        loadImage(cropFilePath);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        final DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        // For a 1080 x 1920 screen this gives a 540 x 640 target for getSampledBitmap.
        this.imageWidth = mDisplayMetrics.widthPixels / 2;
        this.imageHeight = mDisplayMetrics.heightPixels / 3;

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setGuidelines(2);//设置裁剪框辅助线模式

        this.layout_rotate = (LinearLayout) findViewById(R.id.layout_rotate);
        this.layout_recovery = (LinearLayout) findViewById(R.id.layout_recovery);
        this.back_btn = (TextView) findViewById(R.id.back_btn);
        this.tv_crop = (TextView) findViewById(R.id.tv_crop);
    }

    /**
     * 界面控件点击监听事件
     */
    private void initViewEvent() {
        this.layout_rotate.setOnClickListener(this);
        this.layout_recovery.setOnClickListener(this);
        this.back_btn.setOnClickListener(this);
        this.tv_crop.setOnClickListener(this);
    }



    /**
     * 界面控件的点击回调事件
     */
    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields bound in initView, and clicks on any
        // other view do nothing.
        if (v == layout_rotate) {
            rotateByAngle(90);
        } else if (v == layout_recovery) {
            resetRotation();
        } else if(v==tv_crop){
            cropAndSaveImage();
        }else if(v==back_btn){
            finish();
        }
    }
    /**
     * 加载图片
     * @param imageUri
     */
    public void loadImage(String imageUri) {
        // Cancelling lets only the newest load deliver a bitmap, since AsyncTask does not call
        // onPostExecute for a cancelled task.
        if (mLoadImageTask != null) mLoadImageTask.cancel(true);
        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(imageUri);
    }

    /**
     * 旋转图片
     * @param angle
     */
    private void rotateByAngle(int angle) {
        cropImageView.rotateImage(angle);
    }


    /**
     * 复原图片
     */
    private void resetRotation() {
        // Rotates by the negation of the reported angle. For example, a reported 180 becomes
        // rotateImage(-180).
        cropImageView.rotateImage(-cropImageView.getDegreesRotated());
    }


    /**
     * 裁剪图片
     */
    private void cropAndSaveImage() {
        // A cancelled earlier save skips its onPostExecute, so only the latest save sets the
        // result and finishes the activity.
        if (mSaveImageTask != null) mSaveImageTask.cancel(true);
        mSaveImageTask = new SaveImageTask();
        mSaveImageTask.execute(cropSaveFilePath);
    }


    /**
     * LoadImageTask
     */
    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the path given to loadImage. Whatever getSampledBitmap returns, null
            // included, is passed to setImageBitmap unchanged.
            return BitmapUtils.getSampledBitmap(params[0], imageWidth, imageHeight);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            cropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * SaveImageTask  Cropped Image
     */
    private class SaveImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread and writes the cropped bitmap to the path held in
            // cropSaveFilePath.
            BitmapUtils.saveBitmap(cropImageView.getCroppedImage(), cropSaveFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            // The result carries the output path under CROP_EXTRA_OUTPUT, the same key start used
            // to pass it in. RESULT_OK is set before finish so the caller receives it.
            final Intent intent = new Intent();
            intent.putExtra(CROP_EXTRA_OUTPUT, cropSaveFilePath);
            setResult(RESULT_OK, intent);

            CropActivity.this.finish();
        }
    }
}
