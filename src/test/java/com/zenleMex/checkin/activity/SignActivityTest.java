/*
 * Tests the handwriting screen with native graphics, so the signature bitmap has real pixels to
 * check. open builds the screen from the extras a page's sign call sets, with its upload URL on
 * the same port as the local BackendServer; write draws one stroke by sending touch events to the
 * pad; text finds a title-bar button by its label. Saving a drawn signature must finish with
 * RESULT_OK and a base64 PNG that has red pixels, is as wide as the width extra and matches what
 * the server stored for the record and field. Saving an empty pad only shows a toast, and closing
 * finishes with RESULT_CANCELED.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertArrayEquals;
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
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MediaActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Signing a document's field by hand, as a page's sign call opens the screen: the signature in
 * the page's pen colour goes to the document's revision server and back to the caller; saving an
 * empty pad gives the screen's message, and closing returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; it returns null when none matches, so a missing label makes the caller's
     * performClick throw.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen with the extras SignOperation puts on its intent. */
    private static SignActivity open(String recordId) {
        // The pen colour set here is the one the save test's pixel scan looks for, and the record
        // id is what the server's stored signature is keyed by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra("extra_pen_color", "#C62828")
                .putExtra("extra_pen_width", 6)
                .putExtra("extra_add_stamp", true)
                .putExtra("extra_stamp_string", "2026-12-16")
                .putExtra("extra_url", "http://localhost:18080/iWebRevision/OfficeServer")
                .putExtra("extra_user_name", "Ann Lee")
                .putExtra("extra_record_id", recordId)
                .putExtra("extra_field_name", "Approval");
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    private static void write(SignActivity screen) {
        View pad = screen.findViewById(R.id.revision_view);
        // All events share one down time, so they form a single gesture, and each event is
        // recycled after it is dispatched.
        long now = SystemClock.uptimeMillis();
        // Each row is action, x and y: a down, two moves and an up, drawing one stroke across the
        // pad.
        int[][] strokes = {{MotionEvent.ACTION_DOWN, 30, 40}, {MotionEvent.ACTION_MOVE, 150, 120},
                {MotionEvent.ACTION_MOVE, 260, 60}, {MotionEvent.ACTION_UP, 300, 90}};
        for (int[] s : strokes) {
            MotionEvent event = MotionEvent.obtain(now, now, s[0], s[1], s[2], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void savesTheSignatureToTheDocumentAndReturnsItToTheCaller() throws Exception {
        SignActivity screen = open("contract-7");
        write(screen);
        text(screen.findViewById(R.id.titlebar), "Save").performClick();
        // Saving waits on the upload, so the wait is repeated up to four times and stops as soon
        // as the screen is finishing.
        for (int i = 0; i < 4 && !screen.isFinishing(); i++) {
            SignIn.waitFor(screen::isFinishing);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        byte[] png = Base64.decode(shadowOf(screen).getResultIntent().getStringExtra("extra_base64"), Base64.DEFAULT);
        Bitmap signature = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(signature);
        assertEquals(signature.getWidth(), shadowOf(screen).getResultIntent().getIntExtra("extra_width", 0));
        boolean red = false;
        // Scans until it finds one pixel that is nearly opaque, strongly red and low in green,
        // which shows the pen colour was used.
        for (int x = 0; x < signature.getWidth() && !red; x++) {
            for (int y = 0; y < signature.getHeight() && !red; y++) {
                int c = signature.getPixel(x, y);
                red = Color.alpha(c) > 200 && Color.red(c) > 150 && Color.green(c) < 80;
            }
        }
        assertTrue(red);
        // The server must hold the same PNG bytes under this record and field, and list this field
        // as the only one signed.
        assertArrayEquals(png, MediaActions.signature("contract-7", "Approval"));
        assertEquals(Arrays.asList("Approval"), MediaActions.signedFields("contract-7"));
    }

    @Test
    public void anEmptyPadIsNotSavedAndClosingReturnsNothing() throws Exception {
        SignActivity screen = open("contract-8");
        text(screen.findViewById(R.id.titlebar), "Save").performClick();
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please sign first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Null means the server got no signature for this record.
        assertEquals(null, MediaActions.signature("contract-8", "Approval"));

        text(screen.findViewById(R.id.titlebar), "Close").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
