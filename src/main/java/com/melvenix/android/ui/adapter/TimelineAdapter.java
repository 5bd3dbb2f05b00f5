/*
 * A cursor adapter whose rows keep a StatusItemView as the view's tag. newView inflates a row and
 * builds its holder once. bindView reads a Status from the cursor through the data source and
 * hands it to that holder, and getItem reads a status the same way. The group mode and office
 * helper are only stored by their setters. It starts without a cursor.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.dao.TimelineDataSource;
import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.baseview.impl.StatusItemView;
import com.melvenix.client.R;

import cn.norvavio.moffice.b.OfficeHelper;

/** The timeline's kept statuses, newest first; each row's item is its Status. */
public class TimelineAdapter extends CursorAdapter {

    private final Activity activity;
    /**
     * Turns a cursor row into a Status; the same instance is given to every row holder.
     */
    private final TimelineDataSource<? extends Status> dataSource;
    private boolean groupMode;
    private OfficeHelper officeHelper;

    public TimelineAdapter(Activity activity, TimelineDataSource<? extends Status> dataSource) {
        super(activity, null, 0);
        this.activity = activity;
        this.dataSource = dataSource;
    }

    /** In a group's timeline the rows don't offer forwarding. */
    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /** The office app's connection, to open documents that statuses carry. */
    public void setOfficeHelper(OfficeHelper officeHelper) {
        this.officeHelper = officeHelper;
    }

    @Override
    public Object getItem(int position) {
        Cursor c = getCursor();
        // Gives null with no cursor or when the position can't be reached. moveToPosition moves
        // the shared cursor.
        return c != null && c.moveToPosition(position) ? dataSource.readStatus(c) : null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fag_timeline_item, parent, false);
        // The holder is built once per inflated view and reused on every later bind of that view.
        view.setTag(new StatusItemView(activity, view, R.layout.fag_timeline_item, true, dataSource));
        return view;
    }

    /**
     * The tag is the StatusItemView set in newView, so the cast holds for views this adapter
     * created.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((StatusItemView) view.getTag()).setStatus(dataSource.readStatus(cursor));
    }
}
