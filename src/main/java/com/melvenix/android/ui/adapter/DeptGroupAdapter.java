/*
 * Binds the department group screen's rows from a Cursor. Each row is turned into a GroupInfo, and
 * its name and member count are shown. getItem converts rows the same way, so callers get groups
 * rather than a Cursor.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.client.R;

/**
 * The rows of the department group screen: each cached group chat's name and member count.
 */
public class DeptGroupAdapter extends CursorAdapter {

    public DeptGroupAdapter(Context context) {
        // It starts with no cursor and flags 0, so it shows nothing and does not watch for changes
        // until a cursor is swapped in.
        super(context, null, 0);
    }

    /** The group of the row at the position. */
    @Override
    public GroupInfo getItem(int position) {
        // super.getItem moves the shared cursor to the position before GroupInfo reads it.
        return GroupInfo.fromCursor((Cursor) super.getItem(position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.dept_group_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter has already moved the cursor to this row.
        GroupInfo g = GroupInfo.fromCursor(cursor);
        ((TextView) view.findViewById(R.id.group_name)).setText(g.groupName);
        ((TextView) view.findViewById(R.id.group_count)).setText(String.valueOf(g.userCount));
    }
}
