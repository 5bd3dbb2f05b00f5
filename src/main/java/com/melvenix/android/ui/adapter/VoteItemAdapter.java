package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.model.VoteItem;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A vote's options: the ones picked now are marked; once the user has voted, or the vote has
 * ended, each shows how many picked it out of the total.
 */
public class VoteItemAdapter extends BaseAdapter {

    private final Context context;
    private List<VoteItem> items = new ArrayList<VoteItem>();

    public String voteUserId;
    public int totalCount;
    public boolean end;
    /** The options the user voted for, or null before voting. */
    public List<String> votedItemIds;
    /** Whether a user who voted may pick again. */
    public boolean revoteEnabled;
    /** Whether the next pick first drops the earlier picks (when revoting). */
    public boolean clearOnSelect;
    public final Set<Integer> selectedPositions = new LinkedHashSet<Integer>();

    public VoteItemAdapter(Context context) {
        this.context = context;
    }

    public void setVoteItems(List<VoteItem> items) {
        this.items = items;
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    /** Picks the option: mode 1 (single choice) replaces the pick, 2 (multiple) toggles it. */
    public void selectItem(int position, int mode) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (mode == 1) {
            selectedPositions.clear();
            selectedPositions.add(position);
        } else if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VoteItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_item, parent, false);
        }
        VoteItem item = items.get(position);
        boolean picked = selectedPositions.contains(position)
                || (votedItemIds != null && !revoteEnabled && votedItemIds.contains(item.id));
        TextView content = (TextView) convertView.findViewById(R.id.vote_item_content);
        content.setText((picked ? "● " : "○ ") + item.content);
        TextView count = (TextView) convertView.findViewById(R.id.vote_item_count);
        boolean showCounts = end || (votedItemIds != null && !votedItemIds.isEmpty());
        count.setVisibility(showCounts ? View.VISIBLE : View.GONE);
        count.setText(item.count + "/" + totalCount);
        return convertView;
    }
}
