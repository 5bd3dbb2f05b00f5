package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback page: takes the text it is given, and refuses to send an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionFragmentTest {

    @Test
    public void emptyFeedbackGetsItsMessage() {
        OpinionFragment page = Robolectric.buildActivity(OpinionFragment.class,
                new Intent().putExtra("VIDEO_OPTIONS", "Sound drops")).setup().get();
        EditText text = page.findViewById(R.id.txtOpinion);
        assertEquals("Sound drops", text.getText().toString());
        text.setText("");
        Screens.findText(page.findViewById(R.id.titlebar), "Send").performClick();
        assertEquals("Please enter some content", ShadowToast.getTextOfLatestToast());
        assertTrue(page.buildFeedbackHeader().startsWith("#Android,"));
    }
}
