package com.melvenix.android.ui.fragment;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * Reads the favourites kept on the device off the main thread and shows them, then asks the
 * server for the current ones.
 */
class FavoriteLoadCallback extends ApiRequester.TaskCallback<Object> {

    private final ColleagueFavFragmentActivity activity;

    FavoriteLoadCallback(ColleagueFavFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        activity.fetchedColleagues = activity.loadGroupedContacts();
    }

    @Override
    public void success(Object input) {
        activity.rebuildDisplayList();
        activity.adapter.notifyDataSetChanged();
        activity.refreshFromServer();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.refreshFromServer();
    }
}
