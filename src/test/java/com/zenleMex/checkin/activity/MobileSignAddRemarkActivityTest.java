/*
 * Covers the remark screen's photo flow with the camera handled by the test itself: it picks the
 * camera from the add menu, finds the capture intent, writes a small JPEG to the file named by its
 * EXTRA_OUTPUT Uri and returns RESULT_OK. The screen then starts PhotoFilterActivity with the
 * place as a watermark extra. The filter's result is fed back, after which the photo is uploaded
 * and its attachment gets a file id. Confirming returns the trimmed remark, the chosen visit type
 * and the attachment list. A second test fills mAttachments to the limit and checks that the
 * camera stays closed.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.VisitItem;
import com.melvenix.android.image.BitmapCallBack;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A sign-in's remark and photos on MobileSignAddRemarkActivity: a photo from the camera gets the
 * place and time put on it (PhotoFilterActivity), is uploaded, and goes back with the remark and
 * the kind of visit.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSignAddRemarkActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void cameraPhotoIsMarkedUploadedAndReturnedWithRemarkAndVisit() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileSignAddRemarkActivity.class)
                .putExtra("mobile_sign_feature_name", "Melvenix Tower")
                .putExtra("mobile_sign_address", "18 Keji Road");
        MobileSignAddRemarkActivity screen = Robolectric.buildActivity(MobileSignAddRemarkActivity.class, intent).setup().get();
        // The photo grid is the first child of the capture layout; with no photos yet, position 0
        // is the cell that opens the add menu.
        GridView photos = (GridView) ((LinearLayout) screen.findViewById(R.id.capture_sign_layout)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the menu is the camera; idling the main looper runs the work the menu posts,
        // so the capture intent is started before it is read.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app runs under Robolectric, so the test creates the photo itself: a 64x48
        // bitmap compressed to JPEG at quality 90 into the promised file.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough because the screen reads the photo from the file it
        // passed in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent filterIntent = SignIn.nextStarted(screen, PhotoFilterActivity.class);
        assertEquals("Melvenix Tower", filterIntent.getStringExtra("waterMark_location"));
        PhotoFilterActivity filter = Robolectric.buildActivity(PhotoFilterActivity.class, filterIntent).setup().get();
        Views.withText(filter.mTitleBar, "OK").performClick();
        shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The upload finishes after the result is handled, so the single attachment is awaited
        // before its file id and the size row are checked.
        SignIn.waitFor(() -> screen.mAttachments.size() == 1);
        assertNotNull(screen.mAttachments.get(0).getFileId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_addremark_size).getVisibility());
        assertEquals(true, ((TextView) screen.findViewById(R.id.tv_add_remark_size)).getText().toString().startsWith("Photos in all: "));

        ((ListView) screen.findViewById(R.id.lv_visit)).performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.add_remark_et_remark)).setText("  Met the buyer  ");
        // The remark was typed with spaces on both sides and must come back trimmed; visit row 0
        // must give the CUSTOMER_VISIT type.
        screen.findViewById(R.id.btn_remark_confirm).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Met the buyer", result.getStringExtra("mobile_sign_remark"));
        assertEquals("CUSTOMER_VISIT", ((VisitItem) result.getSerializableExtra("mobile_sign_visit")).getType());
        assertEquals(1, ((ArrayList<Attachment>) result.getSerializableExtra("mobile_sign_statusment")).size());
    }

    @Test
    public void theCameraStaysClosedOnceTheMostPhotosAreTaken() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // No extras are given, since the camera must never open in this test.
        MobileSignAddRemarkActivity screen = Robolectric.buildActivity(MobileSignAddRemarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileSignAddRemarkActivity.class)).setup().get();
        // Fills the list up to BitmapCallBack's limit with attachments that were never uploaded,
        // so no upload is involved.
        for (int i = 0; i < BitmapCallBack.getMaxImageCount(); i++) {
            screen.mAttachments.add(new Attachment("/photos/" + i + ".jpg", 1));
        }
        GridView photos = (GridView) ((LinearLayout) screen.findViewById(R.id.capture_sign_layout)).getChildAt(0);
        // Position size is the cell after the last photo, which opens the menu; choosing the
        // camera there must start no activity once the limit is reached.
        photos.performItemClick(null, screen.mAttachments.size(), screen.mAttachments.size());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
