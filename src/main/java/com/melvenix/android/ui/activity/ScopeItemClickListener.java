/*
 * Item click listener on the scope list. It toggles the tapped group's id in selectedIds, updates
 * selectedCount and asks the activity to redraw.
 */
package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.GroupInfo;

/**
 * A tapped group is chosen or no longer chosen; the count of chosen groups follows.
 */
class ScopeItemClickListener implements AdapterView.OnItemClickListener {
    private final MobileSignScopeActivity activity;

    ScopeItemClickListener(MobileSignScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo group = activity.adapter.getItem(position);
        // remove returns false when the id was absent, so one call both drops a chosen id and
        // signals that an unchosen one must be added. Only the first matching entry is removed.
        if (!activity.selectedIds.remove(group.getId())) {
            activity.selectedIds.add(group.getId());
        }
        activity.selectedCount = activity.selectedIds.size();
        activity.notifyDataSetChanged();
    }
}
