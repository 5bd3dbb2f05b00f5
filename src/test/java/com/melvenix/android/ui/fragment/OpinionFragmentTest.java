/*
 * Tests the OpinionFragment feedback page in two cases. With no server running, text passed in the
 * VIDEO_OPTIONS extra fills the field, and sending after clearing it only shows a toast, while the
 * header builder gives a string starting with "#Android,". With a server and a signed-in account,
 * sending shows the progress dialog, then the page finishes with a thanks toast and the server
 * keeps one feedback record whose second and third fields joined equal the header followed by the
 * text.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The feedback page: takes the text it is given, refuses to send an empty one, and sends one
 * with its header to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionFragmentTest {

    @Test
    public void emptyFeedbackGetsItsMessage() {
        // No BackendServer is started here, so this case relies on the empty check happening
        // before anything is sent.
        OpinionFragment page = Robolectric.buildActivity(OpinionFragment.class,
                new Intent().putExtra("VIDEO_OPTIONS", "Sound drops")).setup().get();
        EditText text = page.findViewById(R.id.txtOpinion);
        assertEquals("Sound drops", text.getText().toString());
        text.setText("");
        // Screens.findText finds the title bar's Send label by its shown text, since the test has
        // no id for it.
        Screens.findText(page.findViewById(R.id.titlebar), "Send").performClick();
        assertEquals("Please enter some content", ShadowToast.getTextOfLatestToast());
        assertTrue(page.buildFeedbackHeader().startsWith("#Android,"));
    }

    @Test
    public void feedbackIsSentWithItsHeaderAndThePageCloses() throws Exception {
        // Started inside the test and stopped in finally, so a failed assertion still stops the
        // server.
        BackendServer backend = new BackendServer(18080).start();
        try {
            backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
            SignIn.signIn("13800000001", "secret1");
            OpinionFragment page = Robolectric.buildActivity(OpinionFragment.class).setup().get();
            ((EditText) page.findViewById(R.id.txtOpinion)).setText("The map is slow");
            Screens.findText(page.findViewById(R.id.titlebar), "Send").performClick();
            // Checked right after the click and before waiting, while the request is still
            // running.
            assertTrue(page.mProgressDialog.isShowing());
            SignIn.waitFor(page::isFinishing);
            assertTrue(page.isFinishing());
            assertEquals("Thanks, your feedback is sent", ShadowToast.getTextOfLatestToast());
            List<String[]> kept = ContactActions.feedbackOf(backend);
            assertEquals(1, kept.size());
            // Fields 1 and 2 of the stored record are joined before comparing, so the check holds
            // however the header and text are split between them.
            assertEquals(page.buildFeedbackHeader() + "The map is slow", kept.get(0)[1] + kept.get(0)[2]);
        } finally {
            backend.stop();
        }
    }
}
