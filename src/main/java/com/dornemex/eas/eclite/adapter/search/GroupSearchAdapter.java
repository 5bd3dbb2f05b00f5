/*
 * Shows group chats by name and member count, treating a null list as empty. Each row's click
 * hands that row's group to the activity's showDeptGroupDialog. setGroups replaces the list and
 * redraws it.
 */
package com.dornemex.eas.eclite.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.SearchLocalGroupActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats found on the device by the local group search: each one's name and member
 * count; tapping one asks whether it becomes the department's group.
 */
public class GroupSearchAdapter extends BaseAdapter {

    private final SearchLocalGroupActivity activity;
    private List<GroupInfo> groups;

    public GroupSearchAdapter(SearchLocalGroupActivity activity, List<GroupInfo> groups) {
        this.activity = activity;
        setGroups(groups);
    }

    public void setGroups(List<GroupInfo> groups) {
        // A null list becomes an empty one, so getCount and getItem never touch null.
        this.groups = groups == null ? new ArrayList<GroupInfo>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GroupInfo getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.dept_group_item, parent, false);
        }
        final GroupInfo g = groups.get(position);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(g.groupName);
        ((TextView) convertView.findViewById(R.id.group_count)).setText(String.valueOf(g.userCount));
        // The listener is set again on every bind because rows are recycled; keeping the old one
        // would open the dialog for the group the row showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDeptGroupDialog(g);
            }
        });
        return convertView;
    }
}
