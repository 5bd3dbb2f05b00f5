/*
 * Builds a WheelView inside a started activity's layout and checks how setOffset, setItems with a
 * default item and the main looper combine. The wheel scrolls to the default item in queued work,
 * then reports it to its listener as a selection made in code. A second test checks that the
 * attribute-set constructor keeps a background given as an XML attribute.
 */
package com.zenleMex.checkin.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The wheel picker: a chosen item becomes selected once the wheel has scrolled to it, past the
 * padding rows, and the listener hears it as chosen in code.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void chosenItemIsSelectedAfterItsScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(column);
        // The listener's three arguments are stored in an array so the lambda can write them out.
        Object[] heard = new Object[3];
        wheel.setOnWheelViewListener((user, index, item) -> {
            heard[0] = user;
            heard[1] = index;
            heard[2] = item;
        });
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("08:00", "08:30", "09:00", "09:30"), "09:00");
        // The scroll to the default item is queued on the main looper, and the asserts below see
        // it after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, wheel.getSelectedIndex());
        assertEquals("09:00", wheel.getSelectedItem());
        // false marks a selection made in code rather than by the user's touch.
        assertEquals(false, heard[0]);
        assertEquals(2, heard[1]);
        assertEquals("09:00", heard[2]);
        // The scroll is the index times the item height, with the offset rows not counted: index 2
        // with an item height of 40 gives a scrollY of 80.
        assertEquals(2 * wheel.itemHeight, wheel.getScrollY());
    }

    @Test
    public void aWheelWithABackgroundInItsLayoutIsMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#ffffffff").build());
        assertNotNull(wheel.getBackground());
    }
}
