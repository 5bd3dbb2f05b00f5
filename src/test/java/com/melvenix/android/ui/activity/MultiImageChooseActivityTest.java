/*
 * Drives MultiImageChooseActivity over the DeviceMedia album. Native graphics mode gives real
 * bitmaps whose pixels the painting test decodes. Before each test the album is reset and filled
 * with blue, green and red in that order, so the grid shows red in cell 1, green in cell 2 and
 * blue in cell 3. After each test, the app's image, video and file folders are emptied. For the
 * preview, camera and editor, the test reads the started intent from the shadow, builds or answers
 * that activity itself, and hands its result back with receiveResult.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;
import com.melvenix.testing.SignIn;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Picking pictures from the album as the chat screen asks for them: choosing, previewing and
 * changing the choice, the limit, and painting on the one picture chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImageChooseActivityTest {

    /**
     * Kept so returned paths can be compared; blue is never checked by path.
     */
    private File red;
    private File green;

    /** The test leaves none of its files in the app's folders for the tests after it. */
    @After
    public void removeAppFiles() {
        // Only the direct entries of each folder are deleted. A missing folder makes listFiles
        // return null, which the loop condition allows, and failed deletes are not reported.
        for (String dir : new String[]{AppConfig.IMAGE_DIR, AppConfig.VIDEO_DIR, AppConfig.FILE_DIR}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Before
    public void pictures() throws Exception {
        // install empties the album left by the previous test before the three pictures are added.
        DeviceMedia.install();
        // All three pictures sit in one directory, so they fall into one bucket.
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        DeviceMedia.addPicture(camera, "blue.png", Color.BLUE);
        green = DeviceMedia.addPicture(camera, "green.png", Color.GREEN);
        red = DeviceMedia.addPicture(camera, "red.png", Color.RED);
    }

    /** The chooser as ChatActivity.startImageChooser opens it, with its pictures loaded. */
    private static MultiImageChooseActivity open(int max) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageChooseActivity.class);
        intent.putExtra("SHOW_IAMGE_EDIT", true);
        // The limit is sent only when positive; without it the send button shows a limit of 9, as
        // the first test expects.
        if (max > 0) {
            intent.putExtra("max", max);
        }
        MultiImageChooseActivity chooser = Robolectric.buildActivity(MultiImageChooseActivity.class, intent).setup().get();
        // Pictures load asynchronously, so this waits until the grid has an adapter.
        SignIn.waitFor(() -> chooser.gridView.getAdapter() != null);
        assertNotNull(chooser.gridView.getAdapter());
        return chooser;
    }

    /** Taps the grid's cell; cell 0 is the camera, the pictures follow newest first. */
    private static void tap(MultiImageChooseActivity chooser, int position) {
        GridView grid = chooser.gridView;
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, 0);
    }

    @SuppressWarnings("unchecked")
    private static List<PhotoItem> result(Activity screen) {
        // The chosen pictures come back under "result" as a serializable list of PhotoItem.
        return (List<PhotoItem>) shadowOf(screen).getResultIntent().getSerializableExtra("result");
    }

    @Test
    public void choosesTwoPreviewsDropsOneAndReturnsTheOther() throws Exception {
        MultiImageChooseActivity chooser = open(0);
        // Cells 1 and 2 are red and green. The send button then shows 2 of the default limit 9,
        // and the preview label shows the count 2.
        tap(chooser, 1);
        tap(chooser, 2);
        assertEquals("发送(2/9)", chooser.mTitleBar.getTopRightBtn().getText().toString());
        assertEquals("预览(2)", ((android.widget.TextView) chooser.findViewById(R.id.preview_text)).getText().toString());

        chooser.findViewById(R.id.preview_text).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MultiImageChoosePreviewActivity.class.getName(), asked.intent.getComponent().getClassName());
        MultiImageChoosePreviewActivity preview =
                Robolectric.buildActivity(MultiImageChoosePreviewActivity.class, asked.intent).setup().get();
        // The preview opens on red, the first one chosen. Unchecking it leaves only green, and the
        // send button drops to 1/9.
        CheckBox check = preview.findViewById(R.id.bottom_check);
        assertTrue(check.isChecked());
        check.performClick();
        assertFalse(check.isChecked());
        assertEquals("发送(1/9)", preview.mTitleBar.getTopRightBtn().getText().toString());
        preview.mTitleBar.getTopRightBtn().performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // Handing the preview's result back makes the chooser finish at once with the remaining
        // choice.
        shadowOf(chooser).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        List<PhotoItem> chosen = result(chooser);
        assertEquals(1, chosen.size());
        assertEquals(green.getPath(), chosen.get(0).getThumbUrl());
    }

    @Test
    public void aPhotoTakenWithTheCameraCellJoinsTheChoiceAndOpensInThePreview() throws Exception {
        MultiImageChooseActivity chooser = open(0);
        tap(chooser, 1);
        // Red is chosen first; then the camera cell asks for a capture with request code 39 and an
        // output address.
        tap(chooser, 0);
        ShadowActivity.IntentForResult camera = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(39, camera.requestCode);
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // The test plays the camera by writing a yellow PNG at the asked path and listing it in
        // the album.
        DeviceMedia.addPicture(photo.getParentFile(), photo.getName(), Color.YELLOW);

        // With RESULT_OK and no data, the chooser adds the photo after red, at index 1, and opens
        // the preview on that position.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult preview = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MultiImageChoosePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(1, preview.intent.getIntExtra("position", -1));
        assertEquals(2, MultiImageChooseActivity.selectedImages.size());
        assertEquals(photo.getPath(), MultiImageChooseActivity.selectedImages.get(1).getThumbUrl());
    }

    @Test
    public void aTapPastTheLimitIsRefusedWithTheLimitTold() throws Exception {
        // With a limit of 1, the first tap chooses red and the second, on green, is refused with a
        // toast, so the send button shows 1/1.
        MultiImageChooseActivity chooser = open(1);
        tap(chooser, 1);
        tap(chooser, 2);
        assertEquals("您最多只可以添加1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MultiImageChooseActivity.selectedImages.size());
        assertEquals(red.getPath(), MultiImageChooseActivity.selectedImages.get(0).getThumbUrl());
        assertEquals("发送(1/1)", chooser.mTitleBar.getTopRightBtn().getText().toString());
    }

    @Test
    public void paintsOnTheOnePictureChosenAndReturnsTheEditedFile() throws Exception {
        MultiImageChooseActivity chooser = open(0);
        // Only green, in cell 2, is chosen, and the edit button asks for the editor with request
        // code 8215.
        tap(chooser, 2);
        chooser.findViewById(R.id.btIvEdit).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(8215, asked.requestCode);

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, asked.intent).setup().get();
        View root = editor.getWindow().getDecorView();
        // The editor's window is measured and laid out at 400 by 600 so the paint view has a size
        // and place before touches reach it.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        View pad = editor.findViewById(R.id.custom_paint_view);
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        // top is where a 400-high band centred in the pad begins. If the pad were 500 high, top
        // would be 50 and the stroke would run at y 250, the band's middle.
        int top = (pad.getHeight() - 400) / 2;
        long now = SystemClock.uptimeMillis();
        // One horizontal stroke from x 20 to x 380 at a single height: down, two moves and up, all
        // stamped with the same time.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_UP, 380}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], step[1], top + 200, 0);
            pad.dispatchTouchEvent(event);
            // Each event is recycled once dispatched, returning it to the pool obtain draws from.
            event.recycle();
        }
        editor.findViewById(R.id.edit_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String output = shadowOf(editor).getResultIntent().getStringExtra("extra_output");
        Bitmap edited;
        try (java.io.FileInputStream in = new java.io.FileInputStream(output)) {
            edited = BitmapFactory.decodeStream(in);
        }
        assertNotNull(edited);
        // The corner, away from the stroke, must stay pure green. The centre, under the stroke,
        // must turn strongly red with little green left, which shows the saved file holds the
        // painting.
        int middle = edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2);
        int corner = edited.getPixel(5, 5);
        assertEquals(Color.GREEN, corner);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);

        // Given the editor's result, the chooser returns RESULT_OK with the edited file as its
        // first picture.
        shadowOf(chooser).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(output, result(chooser).get(0).getThumbUrl());
        // getBooleanExtra defaults to true here, so reading false proves result_original was set
        // to false.
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("result_original", true));
    }
}
