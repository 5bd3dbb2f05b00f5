/*
 * Builds the recommendation screen under Robolectric and checks two things in order: after setup
 * the QR image view already has a drawable, and a click on the root layout makes the activity
 * finish.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommendation page: shows the download code, and a tap anywhere closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRecommendFragmentActivityTest {

    @Test
    public void showsTheCodeAndClosesOnTap() {
        SmsRecommendFragmentActivity page = Robolectric.buildActivity(SmsRecommendFragmentActivity.class).setup().get();
        assertNotNull(((ImageView) page.findViewById(R.id.QR_image)).getDrawable());
        // The click goes to the whole layout rather than a button, so a tap anywhere must close
        // the screen; isFinishing turns true once finish has been called.
        page.findViewById(R.id.sms_recommend_layout).performClick();
        assertTrue(page.isFinishing());
    }
}
