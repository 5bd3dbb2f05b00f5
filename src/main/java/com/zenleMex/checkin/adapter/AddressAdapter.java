/*
 * Backs a list view of places. getView reuses or inflates a row, fills it from the place at that
 * position, and shows the tick only outside search mode on the selected index. The two list
 * setters and the two index setters redraw the list. setSearchMode does not redraw it, so the
 * caller must refresh the list to see that change.
 */
package com.zenleMex.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.client.R;
import com.zenleMex.checkin.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Places in a list: name over address, the selected one ticked (no tick in search mode).
 */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    private List<LocationInfo> items = new ArrayList<>();
    /**
     * Starts at 0, so the first place is ticked until another index is set; an index outside the
     * list ticks no row.
     */
    private int index;
    private boolean searchMode;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Shows these places; the list is the adapter's own from now on. */
    public void setItems(List<LocationInfo> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<LocationInfo>() : items;
        notifyDataSetChanged();
    }

    /** As setItems. */
    public void setData(List<LocationInfo> items) {
        setItems(items);
    }

    /** Ticks the place at this position. */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /** As setIndex. */
    public void setSelectedIndex(int index) {
        setIndex(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LocationInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a row, not a place, and changes when
        // setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still holds an earlier place's texts and tick, so every view is set again
        // below, and the tick's visibility is set in both cases.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.checkin_address_item, parent, false);
        LocationInfo item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_address_name)).setText(item.getFeatureName());
        ((TextView) view.findViewById(R.id.tv_address_detail)).setText(item.getAddress());
        // INVISIBLE, rather than GONE, keeps the tick's space in the row when it is hidden.
        view.findViewById(R.id.iv_address_check).setVisibility(
                !searchMode && position == index ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
