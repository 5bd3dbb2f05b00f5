package com.melvenix.android.ui.fragment;

import com.melvenix.android.model.Colleague;

import java.util.List;

/**
 * The favourites as the server has them: kept and shown in place of the list (FavoriteSortTask);
 * a failure ends the refresh.
 */
class FavoriteRefreshCallback extends ColleaguePageCallback {

    private final ColleagueFavFragmentActivity activity;

    FavoriteRefreshCallback(ColleagueFavFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void apply(List<Colleague> page) {
        if (page == null) {
            activity.refreshLayout.setRefreshComplete();
            activity.updateFooterState();
            return;
        }
        activity.sortAsync(page);
    }
}
