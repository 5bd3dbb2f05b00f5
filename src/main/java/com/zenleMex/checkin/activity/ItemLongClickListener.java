package com.zenleMex.checkin.activity;

import android.view.View;

/**
 * A long press on a reminder row puts the list in delete mode.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    private final MobileSignReminderActivity.SignReminderAdapter adapter;

    ItemLongClickListener(MobileSignReminderActivity.SignReminderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.setEditMode(true);
        ((MobileSignReminderActivity) v.getContext()).refreshList();
        return true;
    }
}
