/*
 * Drives chooseImage from a mini-app page and acts as the media picker and the camera by
 * delivering results to the web page screen with receiveResult. Each call is sent with Page.send,
 * and the started intent is taken with picker. The result is built with picked, or a photo is
 * written with picture, and the answer is read with Page.answer under the same id. Answers carry
 * tempFiles entries with name, path and size, plus one tempFilePaths address per file.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dornemex.xuntong.lightapp.runtime.js.Page;
import com.galvonex.mediapicker.api.builder.MediaPicker;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.ui.MediaPickActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A mini-app page asks for pictures through the bridge: from the album (one, or several at their
 * original size) or the camera; the answer lists the local files the page may use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseImageTest {

    /**
     * Writes a solid-colour PNG of the given size to the file, creating its folders first, and
     * returns the same file so the call can be nested.
     */
    private static File picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds a picker result: a list of BMediaFile, one per absolute path, plus the original-size
     * flag.
     */
    private static Intent picked(boolean original, File... files) {
        ArrayList<BMediaFile> list = new ArrayList<>();
        for (File f : files) {
            list.add(new BMediaFile(f.getAbsolutePath()));
        }
        return new Intent().putExtra(MediaPicker.EXTRA_MEDIA_PICK_DATA, list).putExtra(MediaPicker.EXTRA_OPEN_ORIGIN, original);
    }

    /**
     * Takes the next activity started for a result and fails the test if there is none; each call
     * consumes one entry from the queue.
     */
    private static ShadowActivity.IntentForResult picker(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    @Test
    public void albumPicturesComeBackCompressedOrAtTheirOriginalSize() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The picture is 2560x1600, and the compressed copy checked below is exactly half on each
        // side, 1280x800.
        File big = picture(new File(dir, "holiday.png"), 2560, 1600);
        Page page = new Page("http://127.0.0.1:18080/pages/mini.html");

        // One picture from the album: the picker opens for one; the answer is a compressed copy.
        page.send("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}", "7");
        ShadowActivity.IntentForResult single = picker(page.activity);
        assertEquals(MediaPickActivity.class.getName(), single.intent.getComponent().getClassName());
        // The call's count becomes the picker's max extra.
        assertEquals(1, single.intent.getIntExtra("max", 0));
        shadowOf(page.activity).receiveResult(single.intent, Activity.RESULT_OK, picked(false, big));
        JSONObject answer = page.answer("7");
        assertEquals("true", answer.getString("success"));
        JSONObject file = answer.getJSONObject("data").getJSONArray("tempFiles").getJSONObject(0);
        // The copy is renamed from .png to .jpg, and its address uses the new name.
        assertEquals("holiday.jpg", file.getString("name"));
        assertEquals("yzjLocalResource://img?id=holiday.jpg",
                answer.getJSONObject("data").getJSONArray("tempFilePaths").getString(0));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file.getString("path"))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(1280, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
        // The reported size must equal the byte length of the file at the reported path.
        assertEquals(new File(file.getString("path")).length(), file.getLong("size"));

        // Several at their original size: copies of the files as they are, in the app's folder.
        File small = picture(new File(dir, "receipt.png"), 40, 30);
        page.send("chooseImage", "{\"count\":3,\"sizeType\":[\"original\"],\"sourceType\":[\"album\"]}", "8");
        ShadowActivity.IntentForResult multi = picker(page.activity);
        assertEquals(3, multi.intent.getIntExtra("max", 0));
        // Two files come back although up to three were allowed, and the answer lists them in the
        // order they were picked.
        shadowOf(page.activity).receiveResult(multi.intent, Activity.RESULT_OK, picked(true, big, small));
        JSONObject both = page.answer("8");
        assertEquals("true", both.getString("success"));
        assertEquals(2, both.getJSONObject("data").getJSONArray("tempFiles").length());
        JSONObject second = both.getJSONObject("data").getJSONArray("tempFiles").getJSONObject(1);
        assertEquals("receipt.png", second.getString("name"));
        assertEquals(small.length(), second.getLong("size"));
        // At original size the file keeps its name and byte length, but the answer points at a
        // copy, not the picked file itself.
        assertTrue(!second.getString("path").equals(small.getAbsolutePath()));

        // The picker closed without a choice: the call fails.
        page.send("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}", "9");
        shadowOf(page.activity).receiveResult(picker(page.activity).intent, Activity.RESULT_CANCELED, null);
        assertEquals("false", page.answer("9").getString("success"));
    }

    @Test
    public void aCameraPhotoAndTheSourceChoiceCancelled() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/mini.html");
        page.send("chooseImage", "{\"count\":1,\"sourceType\":[\"camera\"]}", "3");
        ShadowActivity.IntentForResult camera = picker(page.activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output file, and the test writes the photo there itself
        // before answering with RESULT_OK and null data.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Only the shape of the name is checked: IMG_, an eight-digit group, a six-digit group,
        // then _0.jpg.
        assertTrue(shot.getName().matches("IMG_\\d{8}_\\d{6}_0\\.jpg"));
        picture(shot, 640, 480);
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject answer = page.answer("3");
        assertEquals("true", answer.getString("success"));
        assertEquals(shot.getName(), answer.getJSONObject("data").getJSONArray("tempFiles").getJSONObject(0).getString("name"));

        // Both sources allowed: the page's user is asked which; cancelling fails the call.
        page.send("chooseImage", "{}", "4");
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        assertEquals("Camera", choice.getListView().getAdapter().getItem(0));
        // The looper is drained after cancel so that the cancel handling has run before the answer
        // is read.
        choice.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject cancelled = page.answer("4");
        assertEquals("false", cancelled.getString("success"));
        assertEquals("Cancelled", cancelled.getString("error"));
    }

    @Test
    public void theCameraClosedWithoutAPhotoFailsTheCall() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/mini.html");
        page.send("chooseImage", "{\"count\":1,\"sourceType\":[\"camera\"]}", "5");
        shadowOf(page.activity).receiveResult(picker(page.activity).intent, Activity.RESULT_CANCELED, null);
        JSONObject answer = page.answer("5");
        // Checking for null first tells an answer that never came apart from one that failed.
        assertNotNull(answer);
        assertEquals("false", answer.getString("success"));
    }
}
