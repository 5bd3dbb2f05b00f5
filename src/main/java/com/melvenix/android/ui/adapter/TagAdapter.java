/*
 * Shows tag names in rows that all share one click listener. Each row carries its TagInfo as the
 * view's tag, so the listener finds the tapped tag through the clicked view. setTags replaces the
 * list and refreshes.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.TagInfo;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The user's tags, each row tapped through the listener. */
public class TagAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener listener;
    private List<TagInfo> tags = new ArrayList<TagInfo>();

    public TagAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTags(List<TagInfo> tags) {
        // Null becomes an empty list, so the list shows no rows.
        this.tags = tags == null ? new ArrayList<TagInfo>() : tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < tags.size() ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, parent, false);
        }
        TagInfo tag = tags.get(position);
        ((TextView) convertView.findViewById(R.id.tag_item_name)).setText(tag.tagName);
        // Set on every bind because a recycled row moves to another tag; the listener reads the
        // tag from the clicked view.
        convertView.setTag(tag);
        // One listener for all rows; the view's tag tells them apart.
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
