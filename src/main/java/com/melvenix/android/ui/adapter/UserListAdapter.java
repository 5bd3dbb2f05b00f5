package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.Contact;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a list of people: each one's name.
 */
public class UserListAdapter extends BaseAdapter {

    private final Context context;
    private List<Contact> users;

    public UserListAdapter(Context context, List<Contact> users) {
        this.context = context;
        this.users = users;
    }

    public void setData(List<Contact> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Contact getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.user_list_item, parent, false);
        ((TextView) v.findViewById(R.id.user_name)).setText(getItem(position).getScreenName());
        return v;
    }
}
