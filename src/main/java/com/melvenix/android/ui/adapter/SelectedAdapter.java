/*
 * Lists the picked contacts as single-line TextViews built in code, each showing a screen name.
 * The list is held by reference, and setSelectedContacts swaps it without notifying, so the caller
 * refreshes the view.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.model.Contact;

import java.util.List;

/** The people picked, by name. */
public class SelectedAdapter extends BaseAdapter {

    private final Context context;
    private List<Contact> selected;

    public SelectedAdapter(Context context, List<Contact> selected) {
        this.context = context;
        this.selected = selected;
    }

    public void setSelectedContacts(List<Contact> selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return selected.size();
    }

    @Override
    public Contact getItem(int position) {
        // The narrowed return type lets callers get a Contact without a cast.
        return selected.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is passed in; otherwise makes a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setSingleLine(true);
        view.setText(getItem(position).getScreenName());
        return view;
    }
}
