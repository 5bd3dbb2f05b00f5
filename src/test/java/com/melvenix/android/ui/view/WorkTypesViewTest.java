/*
 * Builds a WorkTypesView in a FragmentActivity and swaps its typeListener for one that records, in
 * order, the name of each callback it gets. It clicks two of the four option views, then checks
 * the stored currentType, the recorded order and which option's text carries the selected colour.
 */
package com.melvenix.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The work type switch marks the chosen kind and tells its listener. */
@RunWith(RobolectricTestRunner.class)
public class WorkTypesViewTest {

    @Test
    public void theSwitchMarksAndTellsTheChosenKind() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkTypesView types = new WorkTypesView(host);
        List<String> told = new ArrayList<>();
        // The field is assigned directly, so every click reaches this recorder.
        types.typeListener = new WorkTypesView.TypeSelectListener() {
            public void onDoneSelected() { told.add("done"); }
            public void onIgnoreSelected() { told.add("ignore"); }
            public void onCreateSelected() { told.add("create"); }
            public void onTodoSelected() { told.add("todo"); }
        };
        types.findViewById(R.id.dialog_work_type_ignore).performClick();
        // Clicking the ignore option stores 2 as the current type.
        assertEquals(2, types.currentType);
        types.findViewById(R.id.dialog_work_type_create).performClick();
        // One callback per click, in click order.
        assertEquals("[ignore, create]", told.toString());
        int selected = host.getResources().getColor(R.color.timeline_types_text_selected);
        int normal = host.getResources().getColor(R.color.timeline_types_text_normal);
        // Only the latest choice shows the selected colour, and the earlier one, ignore, is back
        // to normal.
        assertEquals(selected, ((TextView) types.findViewById(R.id.dialog_work_type_create)).getCurrentTextColor());
        assertEquals(normal, ((TextView) types.findViewById(R.id.dialog_work_type_ignore)).getCurrentTextColor());
    }
}
