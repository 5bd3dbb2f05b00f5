/*
 * Puts AttendeeActionAdapter into a RecyclerView with a linear layout manager inside a started
 * activity and gives it two actions. It then checks that the second row shows its label and the
 * same icon resource it was given. Idling the main looper lets the RecyclerView's layout pass run
 * so rows are bound.
 */
package com.zennoria.meeting.app.ui.attendee.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoria.meeting.app.R;
import com.zennoria.meeting.app.ui.action.ActionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendeeActionAdapterTest {

    @Test
    public void eachActionShowsItsTextAndIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Each ActionModel pairs a label with a drawable resource id.
        list.setAdapter(new AttendeeActionAdapter(activity, List.of(
                new ActionModel("Mute", android.R.drawable.ic_lock_silent_mode),
                new ActionModel("Remove", android.R.drawable.ic_delete))));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // getChildCount counts row views laid out, so 2 means both actions were bound.
        assertEquals(2, list.getChildCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Remove", ((TextView) second.itemView.findViewById(R.id.meeting_item_attendee_action_text)).getText().toString());
        ImageView icon = second.itemView.findViewById(R.id.meeting_item_attendee_action_icon);
        assertNotNull(icon.getDrawable());
        // getCreatedFromResId ties the shown drawable back to the exact resource passed in, not
        // just to some icon.
        assertEquals(android.R.drawable.ic_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
