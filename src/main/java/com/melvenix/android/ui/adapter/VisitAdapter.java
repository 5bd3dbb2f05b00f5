/*
 * Shows the kinds of visit as tick rows and keeps at most one ticked, by its position. setChecked
 * only changes the stored position, so the owner must redraw the list for the tick to show;
 * getCheckedItem reads the choice back.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melvenix.android.domain.VisitItem;

import java.util.List;

/**
 * The kinds of visit, one of which may be ticked.
 */
public class VisitAdapter extends BaseAdapter {

    private final Context context;
    private final List<VisitItem> items;
    /**
     * Position of the ticked kind; -1 means none, and getCheckedItem treats any negative value as
     * none.
     */
    private int checked = -1;

    public VisitAdapter(Context context, List<VisitItem> items) {
        this.context = context;
        this.items = items;
    }

    /** Ticks the kind at the position; ticking it again unticks it. */
    public void setChecked(int position) {
        // E.g. with 2 ticked, setChecked(2) gives -1 and setChecked(3) gives 3.
        checked = checked == position ? -1 : position;
    }

    /** The ticked kind, or null. */
    public VisitItem getCheckedItem() {
        // The position is not checked against the list again, so it must still be in range.
        return checked < 0 ? null : items.get(checked);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VisitItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code, not inflated, so a recycled view is reused only if it is already
        // a CheckedTextView.
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        // 12 density-independent pixels turned into pixels, e.g. 24 on a screen of density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        view.setText(items.get(position).getTitle());
        // Every row is set ticked or not on each call, so a reused view never keeps another row's
        // tick.
        view.setChecked(position == checked);
        view.setCheckMarkDrawable(position == checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        return view;
    }
}
