/*
 * Checks CheckinFeedbackTagsView as a laid-out view group. Four tags measured against a 150 px
 * upper bound must wrap onto more than one row, and the view's height must end exactly at the last
 * tag's bottom. Tapping a child marks it checked, leaves the first unchecked and passes that tag's
 * text to the change listener. setSelectedIndex must give the selected child a different text
 * color from the others.
 */
package com.zenleMex.checkin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The feedback tags: they flow into rows as wide as the view, and a tapped tag becomes the one
 * selected and is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinFeedbackTagsViewTest {

    @Test
    public void tagsWrapIntoRowsAndATapSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckinFeedbackTagsView tags = new CheckinFeedbackTagsView(activity);
        String[] reported = new String[1];
        tags.setOnTagChangeListener((view, tag, selected) -> reported[0] = tag);
        tags.setTags(Arrays.asList("Late", "Forgot to sign in", "Out on business", "Other"));
        // AT_MOST 150 lets the view be narrower but never wider; the UNSPECIFIED height lets it
        // grow to hold every row.
        int width = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.AT_MOST);
        tags.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        View last = tags.getChildAt(3);
        // A top above 0 means the fourth tag did not fit on the first row and was wrapped to a
        // later one.
        assertTrue(last.getTop() > 0);
        // The measured height equals the bottom of the last tag, so nothing is left below the
        // final row.
        assertEquals(tags.getMeasuredHeight(), last.getBottom());

        // performClick on the third child stands in for a tap on "Out on business".
        tags.getChildAt(2).performClick();
        assertEquals("Out on business", reported[0]);
        assertTrue(((CheckinFeedbackTagsView.TagView) tags.getChildAt(2)).isChecked);
        // After the tap the first tag is not checked.
        assertEquals(false, ((CheckinFeedbackTagsView.TagView) tags.getChildAt(0)).isChecked);
    }

    @Test
    public void theSelectedTagLooksDifferent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckinFeedbackTagsView tags = new CheckinFeedbackTagsView(activity);
        tags.setTags(Arrays.asList("Late", "Other"));
        tags.setSelectedIndex(1);
        assertNotEquals(((TextView) tags.getChildAt(0)).getCurrentTextColor(),
                ((TextView) tags.getChildAt(1)).getCurrentTextColor());
    }
}
