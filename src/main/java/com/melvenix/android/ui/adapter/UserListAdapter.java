/*
 * Shows each contact's screen name in a row built from user_list_item, the layout handed to the
 * base adapter; bindView fills one row for one contact.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;
import com.melvenix.android.domain.Contact;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a list of people: each one's name.
 */
public class UserListAdapter extends BaseListAdapter<Contact> {

    public UserListAdapter(Context context, List<Contact> users) {
        super(context, R.layout.user_list_item);
        setItems(users);
    }

    /**
     * Replaces the list, as the constructor does, through the base class's setItems.
     */
    public void setData(List<Contact> users) {
        setItems(users);
    }

    @Override
    protected void bindView(Contact item, View view, int position) {
        ((TextView) view.findViewById(R.id.user_name)).setText(item.getScreenName());
    }
}
