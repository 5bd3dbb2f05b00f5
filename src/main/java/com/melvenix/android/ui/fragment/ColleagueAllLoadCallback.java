package com.melvenix.android.ui.fragment;

import com.melvenix.android.model.Colleague;

import java.util.List;

/**
 * A page of all colleagues: replaces the list or goes after it, by the request's mode.
 */
class ColleagueAllLoadCallback extends ColleaguePageCallback {

    private final ColleagueAllFragmentActivity activity;
    private final int mode;

    ColleagueAllLoadCallback(ColleagueAllFragmentActivity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    void apply(List<Colleague> page) {
        activity.refreshLayout.setRefreshComplete();
        activity.fetchedColleagues = page;
        if (page != null) {
            activity.applyData(mode);
        }
        activity.updateFooterState();
    }
}
