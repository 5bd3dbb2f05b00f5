/*
 * Writes one file into the image folder and one into the video folder, then opens the cache
 * screen. It checks the sizes the screen reports, and that clearing with only images selected
 * deletes the image file and keeps the video file. The write helper makes the test files, and
 * SignIn.waitFor covers the sizes appearing some time after the screen is built.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;
import com.melvenix.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The cache screen: measures the four folders, and clears only the chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureCashClearFragmentTest {

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes, so the
     * file's size is exactly bytes; an existing file of that name is overwritten.
     */
    private static File write(String dir, String name, int bytes) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void clearsTheChosenCategoryOnly() throws Exception {
        File picture = write(AppConfig.IMAGE_DIR, "a.png", 1024);
        File video = write(AppConfig.VIDEO_DIR, "b.mp4", 2048);
        FeatureCashClearFragment screen = Robolectric.buildActivity(FeatureCashClearFragment.class).setup().get();
        TextView imageSize = screen.findViewById(R.id.cash_clear_image_size);
        SignIn.waitFor(() -> imageSize.getText().length() > 0);
        // 1024 bytes show as 1.00KB and 2048 as 2.00KB, so the size is divided by 1024 and shown
        // to two decimals.
        assertEquals("1.00KB", imageSize.getText().toString());
        assertEquals("2.00KB", ((TextView) screen.findViewById(R.id.cash_clear_video_size)).getText().toString());

        screen.findViewById(R.id.layout_image_size).performClick();
        // With only the image row selected, the freeable total equals the image size alone.
        assertEquals("1.00KB can be freed",
                ((TextView) screen.findViewById(R.id.has_clear_cash_data)).getText().toString());
        screen.findViewById(R.id.clear_btn).performClick();
        SignIn.waitFor(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(picture.exists());
        // The video file survives because its category was not selected before clearing.
        assertTrue(video.exists());
    }
}
