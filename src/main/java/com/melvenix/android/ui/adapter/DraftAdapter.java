/*
 * Shows drafts in a list, one row each with the draft's text and its kept time. The list is the
 * caller's and is read on every call. The item id is the draft's own id, not its position.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.Draft;
import com.melvenix.client.R;

import java.util.List;

/** The drafts list: each draft's text and when it was kept. */
public class DraftAdapter extends BaseAdapter {

    private final Context context;
    private final List<Draft> drafts;

    public DraftAdapter(Context context, List<Draft> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public Draft getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // List click callbacks therefore receive the draft's id, which is what a caller can use to
        // find or delete the draft.
        return drafts.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given; both fields are set on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.status_draft_item, parent, false);
        }
        Draft d = getItem(position);
        ((TextView) convertView.findViewById(R.id.draft_item_content)).setText(d.content);
        ((TextView) convertView.findViewById(R.id.draft_item_time)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", d.time));
        return convertView;
    }
}
