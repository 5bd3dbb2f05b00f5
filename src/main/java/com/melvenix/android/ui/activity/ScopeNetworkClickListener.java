/*
 * Click listener on the whole-company row that flips includeAll and swaps its tick icon to match.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

import com.melvenix.client.R;

/**
 * The whole-company row is ticked or no longer ticked.
 */
class ScopeNetworkClickListener implements View.OnClickListener {
    private final MobileSignScopeActivity activity;

    ScopeNetworkClickListener(MobileSignScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag and the icon change together; selectedIds is left alone, so chosen groups stay
        // chosen alongside the whole company.
        activity.includeAll = !activity.includeAll;
        activity.networkImageView.setImageResource(activity.includeAll
                ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
    }
}
