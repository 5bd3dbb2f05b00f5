/*
 * Lists groups for choosing, each row with its name and a tick. The tick is set when the group's
 * id is in selectedIds, which is checked on every getView. Both lists are public fields that
 * callers change directly before redrawing.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups to choose from: each row its name, ticked when its id is among selectedIds.
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    public List<GroupInfo> groups;
    /**
     * These are id strings; the constructor turns null into an empty list, so contains can always
     * be called.
     */
    public List<String> selectedIds;

    public GroupAdapter(Context context, List<GroupInfo> groups, List<String> selectedIds) {
        this.context = context;
        this.groups = groups;
        this.selectedIds = selectedIds == null ? new ArrayList<String>() : selectedIds;
    }

    @Override
    public int getCount() {
        // A null group list gives an empty list view.
        return groups == null ? 0 : groups.size();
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.checkin_scope_group_item, parent, false);
        GroupInfo group = groups.get(position);
        ((TextView) view.findViewById(R.id.tv_scope_group_name)).setText(group.getName());
        ((ImageView) view.findViewById(R.id.iv_scope_group_check)).setImageResource(
                selectedIds.contains(group.getId()) ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
        return view;
    }
}
