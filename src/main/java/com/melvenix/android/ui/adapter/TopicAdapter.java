/*
 * Lists topics, filling each row from the topic at its position. setItems and setTopics replace
 * the whole list but don't call notifyDataSetChanged, so the owner must call it for the list to
 * redraw.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.model.TopicItem;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** A list of topics: each one's #name# and how many statuses name it. */
public class TopicAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty and is never null, so getCount is 0 before any setItems.
     */
    private List<TopicItem> items = new ArrayList<TopicItem>();

    public TopicAdapter(Context context) {
        this.context = context;
    }

    /** The topics to list; null lists none. */
    public void setItems(List<TopicItem> items) {
        // The given list is kept as is, so later changes the caller makes to it show on the next
        // redraw.
        this.items = items == null ? new ArrayList<TopicItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TopicItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both texts below are set on every call, so no earlier
        // topic's text stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_item, parent, false);
        }
        // E.g. a topic named work with 12 statuses shows #work# and 12.
        TopicItem topic = getItem(position);
        ((TextView) convertView.findViewById(R.id.topic_item_name)).setText("#" + topic.getName() + "#");
        ((TextView) convertView.findViewById(R.id.topic_item_count)).setText(String.valueOf(topic.getStatusCount()));
        return convertView;
    }

    /** As setItems. */
    public void setTopics(List<TopicItem> items) {
        setItems(items);
    }
}
