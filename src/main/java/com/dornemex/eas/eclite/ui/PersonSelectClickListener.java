package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.widget.ImageView;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.adapter.org.OrgListAdapter;
import com.melvenix.client.R;

import java.util.List;

/**
 * A person's row tapped while picking people: ticks or unticks the person (one at a time when
 * picking a single person), then the select-all row. People who can't be picked (an account not
 * yet opened, unless the company allows it; one already in the meeting) stay as they are.
 */
class PersonSelectClickListener implements View.OnClickListener {

    private final NavOrgActivity activity;
    private final Person person;
    private final ImageView tick;
    private final View item;
    private final List<Person> leaders;
    private final List<Person> members;

    PersonSelectClickListener(NavOrgActivity activity, Person person, ImageView tick, View item,
                              List<Person> leaders, List<Person> members) {
        this.activity = activity;
        this.person = person;
        this.tick = tick;
        this.item = item;
        this.leaders = leaders;
        this.members = members;
    }

    static boolean selectable(NavOrgActivity activity, Person p) {
        if (activity.fromVoiceMeeting && activity.checkedPersons != null && activity.checkedPersons.contains(p)) {
            return false;
        }
        return OrgListAdapter.canPick(p, "is_from_create_task".equals(activity.fromType));
    }

    @Override
    public void onClick(View v) {
        if (!selectable(activity, person)) {
            return;
        }
        List<Person> selected = activity.selectedPersons;
        if (activity.isMultipleChoice) {
            if (selected.remove(person)) {
                tick.setImageResource(R.drawable.file_img_tick_normal);
            } else {
                selected.add(person);
                tick.setImageResource(R.drawable.file_img_tick_down);
            }
        } else {
            selected.clear();
            if (activity.lastSelectedView != null) {
                ((ImageView) activity.lastSelectedView.findViewById(R.id.common_member_item_iv_lefticon))
                        .setImageResource(R.drawable.file_img_tick_normal);
            }
            selected.add(person);
            tick.setImageResource(R.drawable.file_img_tick_down);
            activity.lastSelectedView = item;
        }
        activity.updateSelectAllIcon(members, leaders);
    }
}
