/*
 * Keeps the rows' items in one list and inflates rows from a single layout id. Row views are
 * reused: getView inflates only when no old row is handed in, then always calls bindView, so each
 * row shows its current item whatever it showed before.
 */
package com.dornemex.eas.eclite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's adapter over one row layout: subclasses fill a row from its item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    /**
     * Never null: setItems replaces a null argument with an empty list, so getCount can call size
     * safely.
     */
    private List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** Shows the items, in their order. */
    public void setItems(List<T> items) {
        // The caller's list object itself is kept, not a copy, so later edits to it show up only
        // after another notify.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /** As setItems. */
    public void setDataList(List<T> items) {
        setItems(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move and are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        // bindView must set every part of the row, because a reused row still carries the previous
        // item's values.
        bindView(getItem(position), view, position);
        return view;
    }

    protected abstract void bindView(T item, View view, int position);
}
