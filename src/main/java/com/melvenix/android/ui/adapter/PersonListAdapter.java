package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.melvenix.android.model.Person;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a list of people. On the login screens, the people who signed in on this device:
 * each one's name over the phone number. In the group screens, the members of a chat (the
 * pickers and the managers' list): each one's name over a mark that tells whether they are
 * picked, a manager (in a list of managers only, each one), or to be removed. The list is the caller's: after changing it, the caller
 * tells the adapter with notifyDataSetChanged.
 */
public class PersonListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<?> persons;
    private List<com.dornemex.eas.eclite.model.Person> selected;
    private GroupInfo group;
    private boolean editable;
    private boolean showGroupMember;
    private boolean showManagerLabel;
    private boolean deleteMemberMode;
    private boolean simpleStyle;

    public PersonListAdapter(Context context, List<Person> persons) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.persons = persons;
    }

    /** The chat's people, with those picked so far. */
    public PersonListAdapter(Context context, List<com.dornemex.eas.eclite.model.Person> persons,
                             List<com.dornemex.eas.eclite.model.Person> selected) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.persons = persons;
        this.selected = selected;
    }

    /** The chat's people, with those picked so far, in the group of the id (for its managers). */
    public PersonListAdapter(Context context, List<com.dornemex.eas.eclite.model.Person> persons,
                             List<com.dornemex.eas.eclite.model.Person> selected, String groupId) {
        this(context, persons, selected);
        group = groupId == null ? null : GroupCacheItem.loadGroup(groupId, null);
    }

    /** Whether each row offers to remove the person. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowGroupMember(boolean showGroupMember) {
        this.showGroupMember = showGroupMember;
    }

    public void setShowManagerLabel(boolean showManagerLabel) {
        this.showManagerLabel = showManagerLabel;
    }

    public void setDeleteMemberMode(boolean deleteMemberMode) {
        this.deleteMemberMode = deleteMemberMode;
    }

    /** Rows without the job title line. */
    public void setSimpleStyle(boolean simpleStyle) {
        this.simpleStyle = simpleStyle;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        Object item = persons.get(position);
        TextView line1 = (TextView) row.findViewById(android.R.id.text1);
        TextView line2 = (TextView) row.findViewById(android.R.id.text2);
        if (item instanceof Person) {
            Person person = (Person) item;
            line1.setText(TextUtils.isEmpty(person.name) ? person.phone : person.name);
            line2.setText(person.phone);
            return row;
        }
        com.dornemex.eas.eclite.model.Person p = (com.dornemex.eas.eclite.model.Person) item;
        line1.setText(p.name);
        String mark = "";
        if (editable || deleteMemberMode && isSelected(p)) {
            mark = context.getString(R.string.person_mark_remove);
        } else if (isSelected(p)) {
            mark = context.getString(R.string.person_mark_selected);
        } else if (showManagerLabel && group == null
                || (showManagerLabel || showGroupMember) && group != null && group.isManager(p.id)) {
            mark = context.getString(R.string.common_mask_tips_admin);
        } else if (!simpleStyle && p.jobTitle != null) {
            mark = p.jobTitle;
        }
        line2.setText(mark);
        line2.setVisibility(mark.isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }

    private boolean isSelected(com.dornemex.eas.eclite.model.Person p) {
        if (selected == null) {
            return false;
        }
        for (com.dornemex.eas.eclite.model.Person s : selected) {
            if (s.id != null && s.id.equals(p.id)) {
                return true;
            }
        }
        return false;
    }
}
