/*
 * Shows contacts in a multiple-choice list, each row a CheckedTextView with the contact's screen
 * name. A row is checked when its contact is in the selected list, which is checked on every
 * getView.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melvenix.android.model.Contact;

import java.util.List;

/** The people to pick from, each checked when picked. */
public class ContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<Contact> contacts;
    /**
     * The caller owns this list and may change it; rows reflect the change on their next getView.
     * Membership uses Contact's equals.
     */
    private final List<Contact> selected;

    public ContactAdapter(Context context, List<Contact> contacts, List<Contact> selected) {
        this.context = context;
        this.contacts = contacts;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is reused only when the old one is a CheckedTextView, which is the root of the
        // platform's multiple-choice layout. Otherwise a new one is inflated.
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null);
        Contact contact = getItem(position);
        view.setText(contact.getScreenName());
        view.setChecked(selected.contains(contact));
        return view;
    }
}
