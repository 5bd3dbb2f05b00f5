package com.edmodo.cropper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.R;
import com.melvenix.testing.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Cropping a picture: the window starts over the middle of it, a turn changes the cut's shape,
 * reset turns it back, and the cut goes to the path the caller gave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** Work that earlier tests left running can hold the one serial AsyncTask queue of the run. */
    @Before
    public void ownTaskThreads() {
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap read(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static CropActivity open(File picture, File output) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CropActivity.start(caller, picture.getPath(), output.getPath(), CropActivity.REQUEST_CROP_CODE);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CropActivity.REQUEST_CROP_CODE, asked.requestCode);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, asked.intent).setup().get();
        View root = crop.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 700);
        CropImageView view = crop.findViewById(R.id.CropImageView);
        // Reading the picture the first time in a run can take longer than one wait.
        for (int i = 0; i < 6 && view.getCroppedImage() == null; i++) {
            SignIn.waitFor(() -> view.getCroppedImage() != null);
        }
        assertNotNull(view.getCroppedImage());
        return crop;
    }

    @Test
    public void cropsTheMiddleOfTheTurnedPictureToTheCallersPath() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File picture = new File(dir, "wide.png");
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(150, 0, 300, 200, blue);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "cut.png");
        CropActivity crop = open(picture, output);
        CropImageView view = crop.findViewById(R.id.CropImageView);

        crop.findViewById(R.id.layout_rotate).performClick();
        assertEquals(90, view.getDegreesRotated());
        crop.findViewById(R.id.layout_recovery).performClick();
        assertEquals(0, view.getDegreesRotated());
        crop.findViewById(R.id.layout_rotate).performClick();
        crop.findViewById(R.id.tv_crop).performClick();
        SignIn.waitFor(crop::isFinishing);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(output.getPath(), shadowOf(crop).getResultIntent().getStringExtra(CropActivity.CROP_EXTRA_OUTPUT));

        Bitmap cut = read(output.getPath());
        assertNotNull(cut);
        assertEquals(160, cut.getWidth());
        assertEquals(240, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(80, 10));
        assertEquals(Color.BLUE, cut.getPixel(80, 230));
    }

    @Test
    public void readsTheBigPictureSampledToTheScreen() throws Exception {
        // Work run as soon as it is handed over reads the sizes as they stand at that moment.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File picture = new File(dir, "big.png");
        Bitmap big = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity crop = open(picture, new File(dir, "big-cut.png"));
        int screen = crop.getResources().getDisplayMetrics().widthPixels;
        Bitmap cut = ((CropImageView) crop.findViewById(R.id.CropImageView)).getCroppedImage();
        assertTrue(cut.getWidth() + " wide on a screen " + screen + " wide", cut.getWidth() <= screen);
    }
}
