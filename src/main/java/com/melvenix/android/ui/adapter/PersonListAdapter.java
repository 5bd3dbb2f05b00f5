package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.model.Person;

import java.util.List;

/**
 * The rows of the login screens' list of people who signed in on this device: each one's name
 * over the phone number. The list is the caller's: after changing it, the caller tells the
 * adapter with notifyDataSetChanged.
 */
public class PersonListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Person> persons;

    public PersonListAdapter(Context context, List<Person> persons) {
        inflater = LayoutInflater.from(context);
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons.size();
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
        Person person = persons.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                TextUtils.isEmpty(person.name) ? person.phone : person.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(person.phone);
        return row;
    }
}
