/*
 * Reads each cursor row into a TaskEntity and shows its creator, content and group name in the
 * status list row layout. It starts without a cursor, so nothing shows until one is supplied
 * through CursorAdapter's cursor methods.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.common.TaskCategory.TaskCategoryType;
import com.melvenix.android.domain.TaskEntity;
import com.melvenix.client.R;

/** The kept tasks of one kind: each one's text, who made it and where it is shared. */
public class TaskListAdapter extends CursorAdapter {

    public TaskListAdapter(Activity activity, TaskCategoryType category) {
        // Flag 0 turns off automatic requery and content observing.
        super(activity, null, 0);
    }

    @Override
    public Object getItem(int position) {
        Cursor c = getCursor();
        // Gives null with no cursor or when the position can't be reached. moveToPosition moves
        // the shared cursor.
        return c != null && c.moveToPosition(position) ? TaskEntity.fromCursor(c) : null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.status_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter positions the cursor on the row before calling bindView.
        TaskEntity task = TaskEntity.fromCursor(cursor);
        ((TextView) view.findViewById(R.id.status_list_item_name)).setText(task.creator);
        ((TextView) view.findViewById(R.id.status_list_item_text)).setText(task.content);
        ((TextView) view.findViewById(R.id.status_list_item_time)).setText(task.groupName == null ? "" : task.groupName);
    }
}
