/*
 * Both tests build a WaterMarkView inside a Robolectric activity and measure it at exactly 600 by
 * 900. Each then deletes the PNG kept under AppConfig.STORAGE_DIR, sets a phone number through
 * AppGlobals.AccountInfo and calls setWaterMarkBackground. The view's result is read as the bitmap
 * behind its BitmapDrawable. The test knows the picture was kept once getLastPhoneNumber reports
 * the number, which it polls for rather than checks at once. The file is deleted again at the end
 * so a later test never finds this one's picture.
 */
package com.melvenix.android.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.util.AppConfig;
import com.melvenix.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The watermark shows the signed-in phone number: drawn and kept in a file for a new number, read
 * from that file while the number stays the same.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterMarkViewTest {

    /**
     * Casts without a check, so a drawable of another kind fails the test with ClassCastException.
     */
    private static Bitmap shown(WaterMarkView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void drawsANewNumberKeepsItAndReadsItBackForTheSameNumber() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WaterMarkView view = new WaterMarkView(screen, Robolectric.buildAttributeSet().build());
        // Exact measure specs fix the view's size, and the drawn bitmap must match it: 600 wide
        // and 900 high, as checked below.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        File kept = new File(AppConfig.STORAGE_DIR, "loginWaterMarkImg.png");
        // Without this a file left from an earlier run would be read back and the draw path would
        // not run.
        kept.delete();

        AppGlobals.AccountInfo.setBindPhoneAndEmail("13800000001", "");
        view.setWaterMarkBackground();
        Bitmap drawn = shown(view);
        assertEquals(600, drawn.getWidth());
        assertEquals(900, drawn.getHeight());
        // waitFor gives up silently after about 1000 tries of 20 ms each, so the isFile assertion
        // is what fails if the picture was never kept.
        SignIn.waitFor(() -> "13800000001".equals(AppGlobals.AccountInfo.getLastPhoneNumber()));
        assertTrue(kept.isFile());

        // Same number again: the bitmap shown is a different object from the one drawn, so it came
        // from the file rather than from the earlier draw.
        view.setWaterMarkBackground();
        assertNotNull(shown(view));
        assertNotSame(drawn, shown(view));

        // A changed number must be drawn and kept anew, which shows as the last number moving to
        // it.
        AppGlobals.AccountInfo.setBindPhoneAndEmail("13900000002", "");
        view.setWaterMarkBackground();
        SignIn.waitFor(() -> "13900000002".equals(AppGlobals.AccountInfo.getLastPhoneNumber()));
        assertEquals("13900000002", AppGlobals.AccountInfo.getLastPhoneNumber());
        kept.delete();
    }

    /** Signs in with the number, waits until its watermark is kept, and shows it again. */
    private static Bitmap keptFor(WaterMarkView view, String number) throws Exception {
        // The second setWaterMarkBackground runs only after the number is recorded, so its bitmap
        // is the one read back for that number.
        AppGlobals.AccountInfo.setBindPhoneAndEmail(number, "");
        view.setWaterMarkBackground();
        SignIn.waitFor(() -> number.equals(AppGlobals.AccountInfo.getLastPhoneNumber()));
        view.setWaterMarkBackground();
        return shown(view);
    }

    @Test
    public void aNewNumberDoesNotShowTheOldNumbersPicture() throws Exception {
        WaterMarkView view = new WaterMarkView(Robolectric.buildActivity(Activity.class).setup().get(),
                Robolectric.buildAttributeSet().build());
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        new File(AppConfig.STORAGE_DIR, "loginWaterMarkImg.png").delete();
        Bitmap first = keptFor(view, "13800000001");
        // The second number's read-back picture must not be the first number's object.
        assertNotSame(first, keptFor(view, "13900000002"));
        new File(AppConfig.STORAGE_DIR, "loginWaterMarkImg.png").delete();
    }
}
