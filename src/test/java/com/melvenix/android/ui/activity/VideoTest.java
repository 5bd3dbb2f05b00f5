/*
 * Exercises the three video screens with Robolectric's camera, media player and file system.
 * MakeVideoActivity records once its surface callbacks have run (surfaceUp) and counts seconds on
 * the main looper (seconds). When it stops, it starts CompleteVideoActivity for a result with
 * request code 36; that screen's use button returns 36, and its retake deletes the clip.
 * PlayVideoActivity plays a copy of a marked file, without the leading mark, and removes the copy
 * on destroy. removeAppFiles and camera run around every test, so each test starts with one back
 * camera and the app folders emptied.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.melvenix.android.util.StringEncoder;
import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Recording a video (MakeVideoActivity), reviewing it (CompleteVideoActivity) and playing a local
 * one (PlayVideoActivity); the device's camera, recorder and player are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** The test leaves none of its files in the app's folders for the tests after it. */
    @After
    public void removeAppFiles() {
        // Only files directly inside each folder are deleted. listFiles gives null for a missing
        // folder, and the loop condition stops on that.
        for (String dir : new String[]{AppConfig.IMAGE_DIR, AppConfig.VIDEO_DIR, AppConfig.FILE_DIR}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Before
    public void camera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at index 0 is the only camera info this setup registers for the
        // recorder screen.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The surface of the view comes up, as the device's window would bring it. */
    private static void surfaceUp(SurfaceView view) {
        // Each callback registered on the view's fake holder gets surfaceCreated with the view's
        // own holder.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** The recorder writes this much of a clip; the device's recorder would. */
    private static void clipWritten(String path, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The bytes are all zeros because only the file length is checked: for example, 2048
            // bytes shows as 2.0K.
            out.write(new byte[bytes]);
        }
    }

    /** Lets n seconds pass, second by second, as the screens' timers tick. */
    private static void seconds(int n) {
        // The first idle runs what is already due, so work posted at startup is not counted as one
        // of the n seconds.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < n; i++) {
            // Advancing one second per step lets each timer tick run and queue the next one before
            // the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsReviewsAndHandsTheClipToTheCaller() throws Exception {
        MakeVideoActivity camera = Robolectric.buildActivity(MakeVideoActivity.class).setup().get();
        surfaceUp(camera.findViewById(R.id.surface_camera));
        camera.findViewById(R.id.take_photo).performClick();
        // recording is read directly from the activity's field to confirm that the first click
        // started the recorder.
        assertTrue(camera.recording);
        seconds(3);
        // Three seconds read as 0:03, that is minutes followed by two-digit seconds.
        assertEquals("0:03", text(camera, R.id.time_text));
        // The clip is written while recording, so at stop the size is 2048 bytes, shown as 2048 /
        // 1024 = 2.0K.
        clipWritten(camera.outVideoPath, 2048);
        camera.findViewById(R.id.take_photo).performClick();
        assertFalse(camera.recording);
        ShadowActivity.IntentForResult review = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CompleteVideoActivity.class.getName(), review.intent.getComponent().getClassName());
        // 36 is both the request code the recorder uses and the result code the review screen must
        // send back.
        assertEquals(36, review.requestCode);
        assertEquals("2.0K", review.intent.getStringExtra("THE_SIZE_OF_VIDEO"));

        String path = review.intent.getStringExtra("THE_PATH_OF_VIDEO");
        // The player is given a 3000 ms duration for this path, which the review screen shows as
        // 0:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CompleteVideoActivity complete = Robolectric.buildActivity(CompleteVideoActivity.class, review.intent).setup().get();
        surfaceUp(complete.findViewById(R.id.surface_play));
        assertEquals("0:03", text(complete, R.id.videoTime));
        assertEquals("2.0K", text(complete, R.id.videoSize));
        complete.findViewById(R.id.play_video).performClick();
        assertTrue(complete.mediaPlayer.isPlaying());
        complete.findViewById(R.id.video_use).performClick();
        // The use button answers with result code 36, not RESULT_OK.
        assertEquals(36, shadowOf(complete).getResultCode());

        // Handing that result back makes the recorder finish with RESULT_OK and with the path and
        // the time as extras.
        shadowOf(camera).receiveResult(review.intent, 36, shadowOf(complete).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("THE_PATH_OF_VIDEO"));
        assertEquals("0:03", shadowOf(camera).getResultIntent().getStringExtra("THE_TIME_OF_VIDEO"));
    }

    @Test
    public void recordingStopsItselfAtThirtySecondsAndARetakeDeletesTheClip() throws Exception {
        MakeVideoActivity camera = Robolectric.buildActivity(MakeVideoActivity.class).setup().get();
        surfaceUp(camera.findViewById(R.id.surface_camera));
        camera.findViewById(R.id.take_photo).performClick();
        clipWritten(camera.outVideoPath, 100);
        // After 26 s the countdown shows 30 - 26 = 4 seconds left.
        seconds(26);
        assertEquals("Only 4 s left", text(camera, R.id.timeCnt_text));
        // Five more seconds pass the 30 s limit, so recording stops without a click and the time
        // stays at 0:30.
        seconds(5);
        assertFalse(camera.recording);
        assertEquals("0:30", text(camera, R.id.time_text));
        ShadowActivity.IntentForResult review = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(review);

        CompleteVideoActivity complete = Robolectric.buildActivity(CompleteVideoActivity.class, review.intent).setup().get();
        complete.findViewById(R.id.rephotograph).performClick();
        // Retake asks for confirmation first; the positive button deletes the clip and closes the
        // review screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(complete.isFinishing());
        assertFalse(new File(camera.outVideoPath).exists());
        // A cancelled result leaves the recorder open and showing its starting hint again.
        shadowOf(camera).receiveResult(review.intent, Activity.RESULT_CANCELED, null);
        assertFalse(camera.isFinishing());
        assertEquals("Tap the button to record", text(camera, R.id.hint_text));
    }

    @Test
    public void playsAMarkedVideoFromACopyWithoutItsMarkAndDeletesTheCopy() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File marked = new File(dir, "clip.mp4");
        // The mark is the package name encoded by StringEncoder and written as ISO-8859-1 bytes,
        // and "VIDEO" follows it as the content.
        byte[] mark = StringEncoder.encode(app.getPackageName()).getBytes(StandardCharsets.ISO_8859_1);
        try (FileOutputStream out = new FileOutputStream(marked)) {
            out.write(mark);
            out.write("VIDEO".getBytes(StandardCharsets.US_ASCII));
        }
        File copy = new File(dir, "clipcopy.mp4");
        // The player plays clipcopy.mp4 beside the source, so the 12000 ms duration is registered
        // for the copy, not for the marked file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));

        Intent intent = new Intent(app, PlayVideoActivity.class).putExtra("source", marked.getPath());
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity player = screen.get();
        // Right after setup the copy holds only the bytes that follow the mark.
        assertEquals("VIDEO", new String(java.nio.file.Files.readAllBytes(copy.toPath()), StandardCharsets.US_ASCII));
        SurfaceView surface = player.findViewById(R.id.play_surfaceView);
        surfaceUp(surface);
        // The time counts down from the 12 s duration: 0:12 at first, then 0:10 after two seconds.
        assertEquals("0:12", text(player, R.id.time_text));
        seconds(2);
        assertEquals("0:10", text(player, R.id.time_text));
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        // Destroying the surface alone leaves the copy in place; only the screen's destroy removes
        // it, and the source file stays.
        assertTrue(copy.exists());
        screen.pause().stop().destroy();
        assertFalse(copy.exists());
        assertTrue(marked.exists());
    }
}
