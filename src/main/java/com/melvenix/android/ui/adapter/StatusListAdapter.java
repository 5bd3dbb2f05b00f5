/*
 * Renders Status entries in one shared row layout, showing author name, text and time. setData
 * swaps the list and the comments flag and refreshes the list. Drawing a row reads neither the
 * comments flag nor the office helper.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.Status;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.b.OfficeHelper;

/** A status's comments, forwards or likes: each one's author, text and time. */
public class StatusListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The constructor stores the list as given, while setData replaces null with an empty list.
     */
    private List<Status> data;
    private boolean comments;
    private OfficeHelper officeHelper;

    public StatusListAdapter(Context context, List<Status> data, boolean comments) {
        this.context = context;
        this.data = data;
        this.comments = comments;
    }

    /** The list to show; comments tells comments from forwards and likes. */
    public void setData(List<Status> data, boolean comments) {
        // Null becomes an empty list, so getCount returns 0.
        this.data = data == null ? new ArrayList<Status>() : data;
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOfficeHelper(OfficeHelper officeHelper) {
        this.officeHelper = officeHelper;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Status getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.status_list_item, parent, false);
        }
        // No user gives an empty name, and a created_at of 0 gives no time.
        Status s = getItem(position);
        ((TextView) convertView.findViewById(R.id.status_list_item_name)).setText(s.user == null ? ""
                : s.user.screenName);
        ((TextView) convertView.findViewById(R.id.status_list_item_text)).setText(s.text);
        ((TextView) convertView.findViewById(R.id.status_list_item_time)).setText(s.created_at == 0 ? ""
                : DateFormat.format("MM-dd HH:mm", s.created_at));
        // The time is created_at in milliseconds, formatted in local time as month-day
        // hour:minute, for example 03-07 14:05.
        return convertView;
    }
}
