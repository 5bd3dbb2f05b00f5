package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.client.R;

import java.util.List;

/** Groups to pick from: each one's name, marked when its id is among the selected ones. */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    public List<GroupInfo> groups;
    public List<String> selectedIds;

    public GroupAdapter(Context context, List<GroupInfo> groups, List<String> selectedIds) {
        this.context = context;
        this.groups = groups;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, parent, false);
        }
        GroupInfo group = groups.get(position);
        TextView name = (TextView) convertView;
        name.setText(group.getName());
        name.setSelected(selectedIds != null && selectedIds.contains(group.getId()));
        return convertView;
    }
}
