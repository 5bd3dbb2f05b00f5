/*
 * Builds the smart radar activity and checks that a click on its tv_need view leaves it finishing.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertTrue;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart radar page: shows its picture, and either answer closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRadarActivityTest {

    @Test
    public void answeringClosesThePage() {
        SmartRadarActivity page = Robolectric.buildActivity(SmartRadarActivity.class).setup().get();
        page.findViewById(R.id.tv_need).performClick();
        // isFinishing becomes true as soon as finish() is called.
        assertTrue(page.isFinishing());
    }
}
