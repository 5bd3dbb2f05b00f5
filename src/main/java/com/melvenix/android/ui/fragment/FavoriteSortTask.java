package com.melvenix.android.ui.fragment;

import android.os.AsyncTask;

import com.melvenix.android.model.Colleague;

import java.util.List;

/**
 * Keeps the server's favourites on the device and groups them by letter off the main thread,
 * then shows them.
 */
class FavoriteSortTask extends AsyncTask<Void, Void, Void> {

    private final ColleagueFavFragmentActivity activity;
    private final List<Colleague> contacts;

    FavoriteSortTask(ColleagueFavFragmentActivity activity, List<Colleague> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.contactDao.saveAll(contacts);
        activity.fetchedColleagues = activity.loadGroupedContacts();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.rebuildDisplayList();
        activity.adapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshComplete();
        activity.updateFooterState();
    }
}
