package com.melvenix.android.ui.fragment;

import com.melvenix.android.model.Colleague;

import java.util.List;

/**
 * A page of the colleagues found: replaces the results (mode 0) or goes after them (mode 1).
 */
class ColleagueSearchCallback extends ColleaguePageCallback {

    private final ColleagueSearchFragmentActivity activity;
    private final int mode;

    ColleagueSearchCallback(ColleagueSearchFragmentActivity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    void apply(List<Colleague> page) {
        activity.fetchedColleagues = page;
        activity.applyData(mode);
        activity.updateSearchFooter();
    }
}
