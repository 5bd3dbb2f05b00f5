package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.StringUtils2;

/**
 * The search button of the colleague search: searches for what the box holds, from the first
 * page; a blank box searches nothing.
 */
class ScreenOffReceiver implements View.OnClickListener {

    private final ColleagueSearchFragmentActivity activity;

    ScreenOffReceiver(ColleagueSearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils2.isBlank(activity.searchInput.getText().toString())) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        if (activity.resultItems != null) {
            activity.resultItems.clear();
        }
        activity.pageIndex = 1;
        activity.searchPage(activity.pageIndex, 0);
    }
}
